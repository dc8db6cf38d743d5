/*
 * Sends cancel_agency_order for one order by adding orderId to the base engine's URL, and reads
 * the reply as a SimpleResultData.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.SimpleResultData;

public class CancelAgencyOrderNetTask extends BaseNetEngine {
    private String orderId;

    public CancelAgencyOrderNetTask(String orderId) {
        this.orderId = orderId;
        mResultData = new SimpleResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "cancel_agency_order";
    }

    @Override
    protected String getHttpUrl(Context context) {
        String url = super.getHttpUrl(context);
        if (url == null) {
            url = null;
        } else {
            // orderId is added without URL encoding. It joins with '&' when a query already exists
            // and with '?' otherwise, and a null id is written as the text null.
            if (url.indexOf('?') > 0) {
                url += ("&orderId=" + orderId);
            } else {
                url += ("?orderId=" + orderId);
            }
        }
        return url;
    }
}
