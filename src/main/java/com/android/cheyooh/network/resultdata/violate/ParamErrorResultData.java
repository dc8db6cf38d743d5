/*
 * Parses a reply reporting that a violation query's car parameters were rejected. After the base
 * check, a pull parser walks the XML: info must pass parseInfoTag and sets the inherited
 * mCanAgency flag, and param_error gives the reason. The vin, vfn, rn and owner tags each give a
 * value plus a len that goes into the shared CityRule. A cars tag starts a new inherited mCars
 * list that the car tags after it fill. With no cancel check, the walk stops only at the end or on
 * an error.
 */
package com.android.cheyooh.network.resultdata.violate;

import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ParamErrorResultData extends BaseResultData {

    private static final String TAG = ParamErrorResultData.class.getSimpleName();
    private String reason;
    private String vin;
    private String vfn;
    private String rn;
    private String owner;
    /**
     * Created with the field so len values can be written into it during parsing without a null
     * check; setRule replaces it.
     */
    private CityRule rule = new CityRule(1);

    public ParamErrorResultData() {
        mExpectPageType = "param_error";
    }

    public String getReason() {
        return reason;
    }

    /**
     * The public setters let a caller overwrite any parsed value after parseData.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVfn() {
        return vfn;
    }

    public void setVfn(String vfn) {
        this.vfn = vfn;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public CityRule getRule() {
        return rule;
    }

    public void setRule(CityRule rule) {
        this.rule = rule;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // Attributes are read once per start tag and shared by every branch below.
                        Map<String, String> attributeMap = getXmlAttributes(parser);
                        if ("info".equals(tag)) {
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w(TAG, "parseInfoTag error...");
                                return false;
                            }
                            String canAgencyString = attributeMap.get("can_agency");
                            // Only the exact value "1" sets the flag; any other or missing value
                            // leaves it false.
                            mCanAgency = !TextUtils.isEmpty(canAgencyString)
                                    && canAgencyString.equals("1");
                        } else if ("param_error".equals(tag)) {
                            setReason(attributeMap.get("reason"));
                        } else if ("vin".equals(tag)) {
                            setVin(attributeMap.get("vin"));
                            // Each field tag carries both its value and a len attribute, and the
                            // len is stored in rule. For example, a vin tag with len="6" passes
                            // "6" to setVinLen.
                            rule.setVinLen(attributeMap.get("len"));
                        } else if ("vfn".equals(tag)) {
                            setVfn(attributeMap.get("vfn"));
                            rule.setVfnLen(attributeMap.get("len"));
                        } else if ("rn".equals(tag)) {
                            setRn(attributeMap.get("rn"));
                            rule.setRnLen(attributeMap.get("len"));
                        } else if ("owner".equals(tag)) {
                            setOwner(attributeMap.get("owner"));
                            rule.setOwnerLen(attributeMap.get("len"));
                        } else if (tag.equals("cars")) {
                            // Each cars tag starts a new list, so a second cars tag drops the cars
                            // gathered before it.
                            mCars = new ArrayList<UserCarInfo>();
                        } else if (tag.equals("car")) {
                            // The attributes are read again from the parser here rather than taken
                            // from attributeMap.
                            UserCarInfo car = UserCarInfo
                                    .buildFromXmlMap(getXmlAttributes(parser));
                            // Every car built from this reply has its local value set to "1".
                            car.setLocal("1");
                            // Depends on mCars having been set, normally by the preceding cars
                            // tag.
                            mCars.add(car);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }
}
