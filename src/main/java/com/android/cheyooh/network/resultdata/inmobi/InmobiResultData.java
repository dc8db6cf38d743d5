/*
 * Reads a JSON ad response into a single InmobiModel. parseData reads the whole stream as a string
 * and requires error to be 0. It then parses the nested resultJson string and takes only the first
 * entry of its ads array. That entry's pubContent is Base64-decoded into another JSON object that
 * supplies the title and screenshot URL, while the landing page and every event-tracking URL list
 * come from the ad itself. getInmobiModel returns the model, which is null until a parse gets that
 * far.
 */
package com.android.cheyooh.network.resultdata.inmobi;

import android.util.Base64;

import com.android.cheyooh.Models.inmobi.InmobiModel;
import com.android.cheyooh.breakrules.query.IOUtils;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class InmobiResultData extends BaseResultData {
	InmobiModel inmobiModel;
	public InmobiResultData(String CMD) {
		mExpectPageType = CMD;
	}
	
	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			return result;
		}
		
		try {
			String jsonString = IOUtils.inputStream2String(dateInput);
			LogUtil.d("InmobiResult", jsonString);

			JSONObject resultObject = new JSONObject(jsonString);
			if(resultObject==null){
				return result;
			}
			
			// When parsing stops here, mErrorCode is left holding the server's nonzero value.
			mErrorCode=resultObject.getInt("error");
			if(mErrorCode!=0)
				return result;
			
			JSONObject dataObject=resultObject.getJSONObject("data");
			// resultJson is a JSON document carried as a string, so it is parsed a second time.
			String resultJson=dataObject.getString("resultJson");
			JSONObject adsObject=new JSONObject(resultJson);
			JSONArray ja=adsObject.getJSONArray("ads");
			// An empty ads array ends the parse with false and builds no model.
			if(ja.length()<=0){
				return result;
			}
			JSONObject ad=ja.getJSONObject(0);
			String pubContent=ad.getString("pubContent");
			// The decoded bytes form a JSON object and are turned into a String with the platform
			// default charset.
			String pubContentDesc=new String( Base64.decode(pubContent, Base64.DEFAULT));
			LogUtil.d("InmobiResult", pubContentDesc);
			adsObject=new JSONObject(pubContentDesc);
			inmobiModel=new InmobiModel();
			inmobiModel.setLandingPage(ad.getString("landingPage"));
			inmobiModel.setTitle(adsObject.getString("title"));
			inmobiModel.setImgUrl(adsObject.getJSONObject("screenshots").getString("url"));
			 JSONObject eventTrackings = ad.getJSONObject("eventTracking");
			 // Each key of eventTracking names an event and maps to an object holding a urls
			 // array. For example, a key whose urls array has two entries yields one EventTracking
			 // with mt set to that key and two urls.
			 Iterator it = eventTrackings.keys();
			 while (it.hasNext()) {
				  String key = (String) it.next();
				  JSONArray jsonarr = eventTrackings.getJSONObject(key).getJSONArray("urls");
		          // EventTracking is an inner class, so it needs an enclosing InmobiModel
		          // instance. The entry itself is added to inmobiModel's list below.
		          InmobiModel.EventTracking et = new InmobiModel().new EventTracking();
		          et.mt = key;
		          et.urls = new ArrayList<String>();
		          for(int index = 0; index < jsonarr.length(); ++index){
		        	  et.urls.add(jsonarr.getString(index));
		          }
		          inmobiModel.getEventTrackingList().add(et);
			  }
			// This is set only if every field lookup above succeeds; a missing key throws, which
			// is logged below and yields false, possibly with a partly filled model.
			result = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("InmobiResultData", "parseXml error:" + e.toString());
		}

		return result;
	}
	
	public InmobiModel getInmobiModel(){
		return inmobiModel;
	}
}
