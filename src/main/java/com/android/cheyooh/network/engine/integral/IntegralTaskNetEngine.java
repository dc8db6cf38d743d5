/*
 * Fetches a task list through the integer_task_list command with the base URL unchanged, parsing
 * into IntegralTaskResultData.
 */
package com.android.cheyooh.network.engine.integral;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.integral.IntegralTaskResultData;

public class IntegralTaskNetEngine extends BaseNetEngine {

	public IntegralTaskNetEngine() {
		mResultData = new IntegralTaskResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "integer_task_list";
	}
}
