/*
 * Requests a phone verification message for the given number under a fixed command.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.MessageVerifyResultData;

public class MessageVerifyEngine extends BaseNetEngine{
	String phone;
	
	public MessageVerifyEngine(String phone){
		mHttpMethod = 0;
		this.phone = phone;
		// getCommand returns a constant, so calling it from the constructor does not depend on
		// field state.
		mResultData = new MessageVerifyResultData(getCommand());
	}
	
	@Override
	protected String getCommand() {
		return "cyb_phone_verification";
	}
	
	@Override
	protected String getHttpUrl(Context context) {
		String url = null;
        url = super.getHttpUrl(context);
        if(url == null){
        	url = null;
        }else{
        	// The phone number is added as given; a null base URL stays null.
        	if (url.indexOf("?") > 0) {
                url = url + "&phone=" + phone;
            } else {
            	url = url + "?phone=" + phone;
            }
        }
		return url;
	}
}
