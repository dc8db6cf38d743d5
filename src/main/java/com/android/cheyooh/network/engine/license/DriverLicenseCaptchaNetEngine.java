/*
 * Posts a driver-licence query to a URL the caller supplies, under the driverLicense_query
 * command, and parses the reply into DriverLicenseQueryResultData. getNetData is overridden to run
 * its own Apache HttpClient POST: the base engine's regular parameters are added to the URL, and
 * the code and notifyUrl pairs are sent as a UTF-8 form body. The param string built in the
 * constructors is what getHttpPostData returns.
 */
package com.android.cheyooh.network.engine.license;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.license.DriverLicenseQueryResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DriverLicenseCaptchaNetEngine extends BaseNetEngine
{
	private static final String CMD = "driverLicense_query";
	private static final String TAG = "DriverLicenseCaptchaNetEngine";
	private String param;
	private String requestUrl;
	private List<NameValuePair> nameValuePairs;

	public DriverLicenseCaptchaNetEngine(String url, String postParam)
	{
		mHttpMethod = 1;
		param = postParam;
		requestUrl = url;
		mResultData = new DriverLicenseQueryResultData(CMD);
	}
	/**
	 * Holds the same two values twice: as form pairs for getNetData, and as a raw, unencoded
	 * string for getHttpPostData.
	 */
	public DriverLicenseCaptchaNetEngine(String url, String codes, String notifyUrl)
	{
		mHttpMethod = 1;
		requestUrl = url;
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("code", codes));
		nameValuePairs.add(new BasicNameValuePair("notifyUrl", notifyUrl));

		mResultData = new DriverLicenseQueryResultData(CMD);

		param = "&code=" + codes + "&notifyUrl=" + notifyUrl;
	}

	@Override
	protected String getCommand()
	{
		return CMD;
	}

	@Override
	protected String getHttpUrl(Context c)
	{
		return requestUrl;
	}

	@Override
	protected String getHttpPostData(Context c)
	{
		return param;
	}

	@Override
	public boolean getNetData(Context c)
	{
		HttpClient httpclient = new DefaultHttpClient();
		// The base engine's regular parameters are added directly to the caller's URL; no
		// separator is added here.
		HttpPost httppost = new HttpPost(requestUrl + getRegularParameter(c));
		try
		{
			// This path uses nameValuePairs, which only the three-argument constructor sets.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Only a 200 body is parsed. False comes back only when parsing fails, so other status
			// codes and the caught exceptions still end in true.
			if (response.getStatusLine().getStatusCode() == 200)
			{
				String strResult = EntityUtils.toString(response.getEntity());
				LogUtil.d("Sinco_", "strResult = " + strResult);
				if (strResult != null)
				{
					if (!mResultData.parseData(strResult))
					{
						LogUtil.e(TAG, getCommand() + "=> parse XML error...");
						return false;
					}
				}
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return true;
	}
}
