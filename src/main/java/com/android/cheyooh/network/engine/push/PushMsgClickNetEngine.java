/*
 * Reports a click on a push message by adding the click, registration id, message id and type
 * given to the constructor to the base URL as query parameters. An empty base URL yields null, so
 * nothing is requested.
 */
package com.android.cheyooh.network.engine.push;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.push.PushMsgClickResultData;

public class PushMsgClickNetEngine extends BaseNetEngine{

	String mClick;
	String mRegistId;
	String mP_msgid;
	String mType;
	public PushMsgClickNetEngine(String click,String registId,String p_msgid, String type){
		mClick = click;
		mRegistId = registId;
		mP_msgid = p_msgid;
		mType = type;
		// The result holder is built with the same command string that getCommand returns, so
		// parsing and the request name agree.
		mResultData = new PushMsgClickResultData(getCommand());
	}
	
	@Override
	protected String getCommand() {
		return "p_msg_click";
	}

    @Override
    protected String getHttpUrl(Context c){
        String url = super.getHttpUrl(c);
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
        	// The four values are appended as given, in this fixed order, with no encoding, after
        	// the query the base URL already carries.
        	url = url + "&click=" + mClick;
        	url = url + "&registId=" + mRegistId;
        	url = url + "&p_msgid=" + mP_msgid;
        	url = url + "&type=" + mType;
        }
        return url;
    }
    
}
