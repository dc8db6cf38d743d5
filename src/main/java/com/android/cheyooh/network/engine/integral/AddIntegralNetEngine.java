/*
 * Reports a points event for the add_integral command by adding the event name and, when given, an
 * id to the base URL. A null or empty base URL gives null.
 */
package com.android.cheyooh.network.engine.integral;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.integral.AddIntegralResultData;

public class AddIntegralNetEngine extends BaseNetEngine {

    String mEvent;
    String mId;

    public AddIntegralNetEngine(String Event, String id) {
        mEvent = Event;
        mId = id;
        mResultData = new AddIntegralResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "add_integral";
    }

    @Override
    protected String getHttpUrl(Context c) {
        String url = super.getHttpUrl(c);
        // TextUtils.isEmpty catches both null and "", not only null.
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            url += "&event=" + mEvent;
            // A null id leaves the parameter out; e.g. event E with id null gives "...&event=E".
            if (mId != null) {
                url += "&id=" + mId;
            }
        }
        return url;
    }

}
