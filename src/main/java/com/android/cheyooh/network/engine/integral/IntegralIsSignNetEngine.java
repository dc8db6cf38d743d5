/*
 * Asks the server through the integer_issigned command, using the base engine's URL with no added
 * parameters, and parses the reply into IntegralIsSignResultData.
 */
package com.android.cheyooh.network.engine.integral;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.integral.IntegralIsSignResultData;

public class IntegralIsSignNetEngine extends BaseNetEngine {

    public IntegralIsSignNetEngine() {
        mResultData = new IntegralIsSignResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "integer_issigned";
    }
}
