/*
 * Sends submit_agency_order with the request's phone number, name and order id as the post body,
 * and reads the reply into a ViolateAgencySubmitOrderResultData.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;

import com.android.cheyooh.Models.violate.ViolateAgencyOrderReq;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.violate.ViolateAgencySubmitOrderResultData;

public class ViolateAgencySubmitOrderNetEngine extends BaseNetEngine {

    private ViolateAgencyOrderReq req;


    public ViolateAgencySubmitOrderNetEngine(ViolateAgencyOrderReq req) {
        mHttpMethod = 1;
        this.req = req;
        mResultData = new ViolateAgencySubmitOrderResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "submit_agency_order";
    }

    @Override
    protected String getHttpPostData(Context context) {
        StringBuffer buffer = new StringBuffer();
        // All three fields are always written, unencoded, in this order. A null req gives an empty
        // body, and a null field is written as the text null.
        if (req != null) {
            buffer.append("phoneNumber=").append(req.getPhoneNumber());
            buffer.append("&name=").append(req.getName());
            buffer.append("&orderId=").append(req.getOrderId());
        }
        return buffer.toString();
    }
}
