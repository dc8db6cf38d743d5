/*
 * Posts one driver licence from a DriverLicenseModel under a command the caller chooses. The form
 * body carries the licence number, file number, driver name, city name and city code. The three
 * constructors differ only in whether they also store a param string and whether the caller gives
 * its own result data in place of a DriverLicenseAddResultData.
 */
package com.android.cheyooh.network.engine.license;

import android.content.Context;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.network.resultdata.license.DriverLicenseAddResultData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DriverLicenseNetEngine extends BaseNetEngine {


    public DriverLicenseNetEngine(String cmd, DriverLicenseModel model) {
	    CMD = cmd;
        license = model;
        mResultData = new DriverLicenseAddResultData(cmd);
        mHttpMethod = 1;
    }
	public DriverLicenseNetEngine(String cmd, String param, DriverLicenseModel model) {
		CMD = cmd;
		this.param = param;
		license = model;
		mResultData = new DriverLicenseAddResultData(cmd);
		mHttpMethod = 1;
	}
	/**
	 * Lets the caller choose the result parser, so the same request body can feed a different
	 * response type.
	 */
	public DriverLicenseNetEngine(String cmd, String param, DriverLicenseModel model, BaseResultData brd) {
		CMD = cmd;
		this.param = param;
		license = model;
		mResultData = brd;
		mHttpMethod = 1;
	}

    @Override
    protected String getHttpPostData(Context c) {
        String s = null;
        // With no model, the post data is null.
        if (license != null) {
            StringBuffer postParam = new StringBuffer();
            try {
                postParam.append("licenseNo=").append(license.getLicenseNo());
                postParam.append("&fileNo=").append(license.getFileNo());
                // Only the driver and city names are URL-encoded. The other fields go in as they
                // are, so a body reads
                // licenseNo=L&fileNo=F&driver=<encoded>&belongCityName=<encoded>&belongCityId=C.
                postParam.append("&driver=").append(URLEncoder.encode(license.getDriver(), "UTF-8"));
	            postParam.append("&belongCityName=").append(URLEncoder.encode(license.getCity(), "UTF-8"));
                postParam.append("&belongCityId=").append(license.getCityCode());
            } catch (UnsupportedEncodingException e) {
                // If encoding fails partway, whatever was already added to the buffer is still
                // returned.
                e.printStackTrace();
            }
            s = postParam.toString();
        }
        return s;
    }

	private DriverLicenseModel license;
}
