/*
 * Requests agency_order_list for one OrderType by adding query parameters to the base engine's
 * URL. orderType is always added. pageIndex is added for every type except O_WAIT_PAY, using the
 * value given in the constructor or through setPageIndex, whichever came last before the URL is
 * built.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;

import com.android.cheyooh.activity.violate.BaseAgecnyOrderFragment;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.violate.AgencyOrderResultData;

public class AgencyOrderNetEngine extends BaseNetEngine {

    private BaseAgecnyOrderFragment.OrderType orderType;
    /**
     * Stays 0 when the one-argument constructor is used and setPageIndex is never called.
     */
    private int pageIndex;

    public AgencyOrderNetEngine(BaseAgecnyOrderFragment.OrderType orderType) {
        this.orderType = orderType;
        mResultData = new AgencyOrderResultData(getCommand());
    }

    public AgencyOrderNetEngine(BaseAgecnyOrderFragment.OrderType orderType, int pageIndex) {
        this(orderType);
        this.pageIndex = pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected String getCommand() {
        return "agency_order_list";
    }

    @Override
    protected String getHttpUrl(Context context) {
        String url = super.getHttpUrl(context);
        if (url == null) {
            url = null;
        } else {
            StringBuffer sb = new StringBuffer(url);
            // A '?' after the first character means the URL already has a query, so the new
            // parameters join with '&'; for example list?a=1 becomes list?a=1&orderType=...
            if (url.indexOf("?") > 0) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("orderType=");
            sb.append(orderType.getValue());
            // O_WAIT_PAY requests carry only orderType; for other types, pageIndex 2 adds
            // &pageIndex=2.
            if (orderType != BaseAgecnyOrderFragment.OrderType.O_WAIT_PAY) {
                sb.append("&pageIndex=");
                sb.append(pageIndex);
            }
            url = sb.toString();
        }
        return url;
    }
}
