/*
 * Parses an oil card recharge response into a list of stores, each holding the recharge values
 * offered under it. After the base class check, the pull parser loop validates the info tag and
 * starts a new store list there. Each store tag builds a store model, product entries with a
 * non-empty id are attached to the current store, and the store end tag adds that store to the
 * list.
 */
package com.android.cheyooh.network.resultdata.oilcard;

import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.oilcard.OilCardRechargeStoreModels;
import com.android.cheyooh.Models.oilcard.OilCardRechargeValueModels;
import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class OilCardRechargeValuesResultData extends BaseResultData {
    private List<OilCardRechargeStoreModels> stores;

    public OilCardRechargeValuesResultData(String expectPageType) {
        super();
        // The caller supplies the expected page type instead of a fixed one.
        mExpectPageType = expectPageType;
    }

    public List<OilCardRechargeStoreModels> getStores() {
        return stores;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            // 创建 Pull Parser
            XmlPullParser parser = Xml.newPullParser();
            // 设定编码或可以从parser中获取
            parser.setInput(dateInput, "UTF-8");
            // 加载第一个事件
            int event = parser.getEventType();
            OilCardRechargeStoreModels mStoreModel = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG: {
                    String label = parser.getName();
                    if (label.equals("info")) {
                        Map<String, String> mXmlMap = getXmlAttributes(parser);
                        if (!parseInfoTag(mXmlMap)) {
                            return false;
                        }
                        // Only an info tag creates the list, so a store end tag seen before info
                        // throws on the null list and the parse returns false.
                        stores = new ArrayList<OilCardRechargeStoreModels>();
                    } else if ("store".equals(label)) {
                        // Replaces the current store, so later product tags go to this one until
                        // the next store tag.
                        mStoreModel = OilCardRechargeStoreModels
                                .paresXML(getXmlAttributes(parser));
                    } else if ("product".equals(label)) {
                        // Attributes are read even when no store is current, and the product is
                        // then ignored.
                        Map<String, String> mXmlMap = getXmlAttributes(parser);
                        if (mStoreModel != null) {
                            OilCardRechargeValueModels value = OilCardRechargeValueModels
                                    .paresXML(mXmlMap);
                            // Values that fail to build or have an empty id are skipped, so every
                            // stored value carries an id.
                            if (value != null
                                    && !TextUtils.isEmpty(value.getId())) {
                                mStoreModel.addOilCardRechargeValue(value);
                            }
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String label = parser.getName();
                    // A null current store is never added, which keeps nulls out of the list.
                    if ("store".equals(label) && mStoreModel != null) {
                        stores.add(mStoreModel);
                    }
                    break;
                }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Any exception ends the parse with false; stores added so far remain in the list.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
