/*
 * Parses a JSON response for the page type "wz_web_query" into a WZWebQueryModel. The whole stream
 * is read as text and mapped onto the model, whose error code and message are copied into the base
 * class's error fields. A null result or any exception makes parseData return false.
 */
package com.android.cheyooh.network.resultdata.car;

import android.content.Context;

import com.android.cheyooh.breakrules.query.IOUtils;
import com.android.cheyooh.breakrules.query.WZWebQueryModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.JsonParse;

import java.io.InputStream;

/**
 * 违章查询
 */
public class CarStatisticResultData extends BaseResultData {
    private WZWebQueryModel result;

    public CarStatisticResultData() {
        mExpectPageType = "wz_web_query";
    }

    public WZWebQueryModel getResult() {
        return result;
    }

    /**
     * Lets a caller set the model directly; a later parseData overwrites it.
     */
    public void setResult(WZWebQueryModel result) {
        this.result = result;
    }

    /**
     * The context is not used; this returns the same model as getResult().
     */
    public WZWebQueryModel getResult(Context context) {
        return result;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        String jsonString = inputStream2String(dateInput);
        try {
            result = JsonParse.getJsonParse().parseJson(jsonString,
                    WZWebQueryModel.class);
            // A null result is a failure, and exceptions from reading or mapping are caught below.
            if (result == null) {
                return false;
            }
            mErrorCode = result.getError();
            // A missing message becomes an empty tip rather than null.
            mErrorTip = result.getMsg() == null ? "" : result.getMsg();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String inputStream2String(InputStream inputStream) {
        return IOUtils.inputStream2String(inputStream);
    }
}
