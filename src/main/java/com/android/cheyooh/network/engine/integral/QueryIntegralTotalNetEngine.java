/*
 * Queries a points total through the query_integral command with no added parameters, parsing the
 * reply into QueryIntegralTotalResultData.
 */
package com.android.cheyooh.network.engine.integral;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.integral.QueryIntegralTotalResultData;

public class QueryIntegralTotalNetEngine extends BaseNetEngine {

    public QueryIntegralTotalNetEngine() {
        mResultData = new QueryIntegralTotalResultData(getCommand());
    }

    @Override
    protected String getCommand() {
        return "query_integral";
    }

}
