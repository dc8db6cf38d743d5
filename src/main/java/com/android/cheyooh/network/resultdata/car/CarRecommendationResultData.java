/*
 * Reads the whole response as text and maps it from JSON onto a CarRecommendModel. The model's
 * error code and detail text are copied into the base class's mErrorCode and mErrorTip, so callers
 * can check errors through the same fields as other result types.
 */
package com.android.cheyooh.network.resultdata.car;

import com.android.cheyooh.Models.car.CarRecommendModel;
import com.android.cheyooh.breakrules.query.IOUtils;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.JsonParse;

import java.io.InputStream;

/**
 * 获取推荐信息
 */
public class CarRecommendationResultData extends BaseResultData {
    private CarRecommendModel result;

    public CarRecommendationResultData(String cmd) {
        mExpectPageType = cmd;
    }

    public CarRecommendModel getResult() {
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
                    CarRecommendModel.class);
            // A null parse result counts as a failure; a thrown exception is caught and also
            // returns false.
            if (result == null) {
                return false;
            }
            mErrorCode = result.getError();
            // A missing detail becomes an empty tip rather than null.
            mErrorTip = result.getDetail() == null ? "" : result.getDetail();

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
