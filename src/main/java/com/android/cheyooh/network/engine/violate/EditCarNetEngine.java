/*
 * Reuses the add-car body for the wz_edit_car command and adds oldLpn when the stored previous
 * value differs from the car's current lpn.
 */
package com.android.cheyooh.network.engine.violate;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.Models.UserCarInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditCarNetEngine extends AddCarNetEngine {
    
    private static final String TAG = "EditCarNetEngine";

    private String mOldlpn;
	
	public EditCarNetEngine(Context ctx, UserCarInfo car, String oldLpn) {
		super(ctx, car);
		mOldlpn = oldLpn;
	}

	@Override
	protected String getCommand() {
		return "wz_edit_car";
	}

    @Override
    protected StringBuffer generateCarString(UserCarInfo carInfo) throws UnsupportedEncodingException {
        StringBuffer content = super.generateCarString(carInfo);
        // A null or empty old value is turned into "" so that equals cannot fail. With old A1 and
        // new A1 nothing is added, and with old A1 and new B2 the body gets &oldLpn=A1.
        if (TextUtils.isEmpty(mOldlpn)) {
        	mOldlpn = "";
        }
        if (!mOldlpn.equals(carInfo.getLpn())) {
        	content.append("&oldLpn=").append(URLEncoder.encode(mOldlpn, "UTF-8"));
        }
        return content;
    }

}
