/*
 * Parses the points task list XML into two task lists. A new_user_task or day_task tag starts a
 * fresh list, and every later task tag becomes an IntegralTask added to the list of the most
 * recent section. While filling the new-user tasks, it also updates isFinishNew. The getters
 * return the lists and the flag as the last parse left them.
 */
package com.android.cheyooh.network.resultdata.integral;

import android.util.Xml;

import com.android.cheyooh.Models.integral.IntegralTask;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class IntegralTaskResultData extends BaseResultData {
	/**
	 * Both lists are null until their section tag appears, and a repeated section tag replaces the
	 * earlier list.
	 */
	List<IntegralTask> tasks_new;
	List<IntegralTask> tasks_day;
	/**
	 * This is set to true only at construction. It turns false when any new-user task has
	 * max_points equal to now_points, and no parse sets it back.
	 */
	boolean isFinishNew = true;
	public IntegralTaskResultData(String CMD) {
		mExpectPageType = CMD;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			return result;
		}

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "utf-8");
			int event = parser.getEventType();
			String tagName;
			// This selects the target list for task tags, 0 for new-user and 1 for daily. It
			// starts at 0, so task tags go to tasks_new until a day_task tag is seen.
			int taskType=0;
			while (event != XmlPullParser.END_DOCUMENT) {
				event = parser.next();
				tagName = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					
					if (tagName.equals("info")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						if (!parseInfoTag(map)) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return false;
						}
					} else if (tagName.equals("new_user_task")) {
						taskType=0;
						 tasks_new = new ArrayList<IntegralTask>();
					} else if (tagName.equals("day_task")) {
						taskType=1;
						tasks_day = new ArrayList<IntegralTask>();
					} else if (tagName.equals("task")) {
						Map<String, String> map = BaseResultData.getXmlAttributes(parser);
						IntegralTask integralTask =new IntegralTask();
						integralTask.setEvent(map.get("event"));
						integralTask.setTitle(map.get("title"));
						integralTask.setDetail_link(map.get("detail_link"));
						String max_points = map.get("max_points");
						String now_points = map.get("now_points");
						integralTask.setMax_points(max_points);
						integralTask.setNow_points(now_points);
						// For example, max_points "10" and now_points "10" set isFinishNew to
						// false, while "10" and "5", or a missing value, leave it unchanged. The
						// comparison is on strings, so "10" and "010" differ.
						if(taskType==0){
							if(max_points!=null&&now_points!=null){
								if(max_points.equals(now_points))
									isFinishNew=false;
							}
							tasks_new.add(integralTask);
						}else{
							tasks_day.add(integralTask);
						}
					} 
					break;
				}
			}

			// This is reached only after END_DOCUMENT; an exception is logged below and returns
			// false, and lists filled so far remain.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("IntegralTaskResultData", "parseXml error:" + e.toString());
		}

		return result;

	}
	
	public List<IntegralTask> getTasks_day(){
		return tasks_day;
	}
	
	public List<IntegralTask> getTasks_new(){
		return tasks_new;

	}
	
	public boolean isFinishNew(){
		return isFinishNew;
	}
}
