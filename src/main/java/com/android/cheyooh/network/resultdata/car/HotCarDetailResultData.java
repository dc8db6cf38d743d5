/*
 * Parses an XML response holding a single hot car into a CarStyleModel. Once the base class
 * accepts the stream, each start tag is visited. An "info" tag is validated, and a "hot_car" tag
 * is turned into the model from its attributes. parseData succeeds only when a model is present at
 * the end.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.CarStyleModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class HotCarDetailResultData extends BaseResultData {

    /**
     * Null until a "hot_car" tag is parsed, and not cleared between calls.
     */
    private CarStyleModel mModel;

    /**
     * 构造方法
     */
    public HotCarDetailResultData(String cmd) {
        mExpectPageType = cmd;
    }

    public CarStyleModel getResultData() {
        return this.mModel;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        // 住类解析器处理可能的info的info信息
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            // 从入口开始
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Checked before each event, so a cancel stops at the next tag with a false
                // result.
                if (isParseDataCanceled) {
                    return false;
                }
                // next() runs before the switch, so START_DOCUMENT is skipped.
                event = parser.next();
                switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // 获取info标签的信息串
                    if (name.equals("info")) {
                        Map<String, String> info = this.getXmlAttributes(parser);
                        if (!parseInfoTag(info)) {
                            LogUtil.w("BaseResultData", "parseInfoTag error...");
                            return false;
                        }
                    } else if (name.equals("hot_car")) {
                        Map<String, String> brope = getXmlAttributes(parser);
                        String brandName = brope.get("name");
                        // Each "hot_car" replaces the previous model, so the last one in the
                        // document wins.
                        mModel = CarStyleModel.createCarDbBrandsItem(brope);
                        LogUtil.e("BaseResultData", " hot_car :" + brandName);
                    }
                    break;
                default:
                    break;
                }
            }
            // Because mModel is not reset, a document without "hot_car" fails only if no earlier
            // call has set the model.
            if (mModel == null) {
                LogUtil.w("BaseResultData", "mCarList is null...");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("BaseResultData", "parseXml error:" + e.toString());
        }
        return false;
    }
}
