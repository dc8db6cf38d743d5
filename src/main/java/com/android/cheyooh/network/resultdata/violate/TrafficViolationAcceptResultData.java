/*
 * Result for the wzaccept page: parsing is left entirely to SimpleResultData, whose constructor
 * receives that page type.
 */
package com.android.cheyooh.network.resultdata.violate;

import com.android.cheyooh.network.resultdata.SimpleResultData;

public class TrafficViolationAcceptResultData extends SimpleResultData {

    public TrafficViolationAcceptResultData() {
        super("wzaccept");
    }
}
