/*
 * Orders traffic violations newest first by comparing getTimeInMillis in descending order,
 * returning 0 for equal times.
 */
package com.android.cheyooh.Models.violate;

import com.android.cheyooh.Models.TrafficViolation;

import java.util.Comparator;

public class ViolationComparator implements Comparator<TrafficViolation> {

    @Override
    public int compare(TrafficViolation lhs, TrafficViolation rhs) {
        // used for sorting from latest to ancient
        return (lhs.getTimeInMillis() < rhs.getTimeInMillis()) ? 1
                : ((lhs.getTimeInMillis() == rhs.getTimeInMillis()) ? 0 : -1);
    }

}
