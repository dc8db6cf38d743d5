/*
 * Parses a page of fuel card records into lists grouped by month, plus the paging numbers used to
 * load more pages. The info tag is validated, sets currentPage and totalpage, and creates a month
 * map that iterates in descending key order. Each month tag formats a label from its year and name
 * through a string resource and makes sure that label has a list. Each record tag is built into a
 * model and appended to the list of the most recent month label. The Context is used only to
 * format those labels, and hasMoreData tells the caller whether another page exists.
 */
package com.android.cheyooh.network.resultdata.oilcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.oilcard.OilRecordModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.vb.R;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class OilCardRecordsResultData extends BaseResultData {
    /**
     * The defaults of page 1 of 1 make hasMoreData false until an info tag says otherwise.
     */
    private int currentPage = 1;
    private int totalpage = 1;

    // 加油记录使用
    private String recordMonth;
    /**
     * Keys are the formatted month labels, and each list keeps its records in the order they
     * appear.
     */
    private Map<String, LinkedList<OilRecordModel>> OilLinkModels;

    // 获取月份字符串资源要使用
    private Context context;

    /**
     * The command becomes the expected page type, and the context is kept for formatting month
     * labels.
     */
    public OilCardRecordsResultData(String cmd, Context context) {
        mExpectPageType = cmd;

        this.context = context;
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
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG: {
                    String label = parser.getName();
                    Map<String, String> mXmlMap = null;
                    if (label.equals("info")) {
                        mXmlMap = getXmlAttributes(parser);
                        if (!parseInfoTag(mXmlMap)) {
                            return false;
                        }

                        String str = mXmlMap.get("currentPage");
                        // An empty or missing attribute counts as 1; a non-numeric one throws, and
                        // the parse returns false.
                        currentPage = Integer.valueOf(TextUtils.isEmpty(str) ? "1" : str);

                        str = mXmlMap.get("totalPage");
                        totalpage = Integer.valueOf(TextUtils.isEmpty(str) ? "1" : str);

                        // 月份按倒序排列
                        OilLinkModels = new TreeMap<String, LinkedList<OilRecordModel>>();
                        // descendingMap is a view backed by the new TreeMap, so puts through it
                        // land in the tree, and iteration runs from the greatest label down,
                        // comparing labels as strings.
                        OilLinkModels = ((TreeMap<String, LinkedList<OilRecordModel>>) OilLinkModels)
                                .descendingMap();
                    } else if (label.equals("month")) {
                        mXmlMap = getXmlAttributes(parser);
                        // The label comes from the resource with year and name as its two format
                        // arguments.
                        recordMonth = context.getString(
                                R.string.oil_card_recharge_record_month,
                                mXmlMap.get("year"), mXmlMap.get("name"));

                        // A label that appears twice reuses its existing list, so records under
                        // both tags collect together.
                        if (!OilLinkModels.containsKey(recordMonth)) {
                            OilLinkModels.put(recordMonth,
                                    new LinkedList<OilRecordModel>());
                        }
                    } else if (label.equals("record")) {
                        mXmlMap = getXmlAttributes(parser);

                        // 记录归入当前月份
                        if (!TextUtils.isEmpty(recordMonth)) {
                            OilLinkModels
                                    .get(recordMonth)
                                    .add(OilRecordModel
                                            .buildFromXmlMap(mXmlMap));
                        }
                    }
                    break;
                }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean hasMoreData() {
        // True only when a positive current page is below the total: page 2 of 5 gives true, and
        // page 5 of 5 or page 0 gives false.
        return currentPage > 0 && currentPage < totalpage;
    }

    public Map<String, LinkedList<OilRecordModel>> getOilLinkModels() {
        // Null until an info tag has been parsed.
        return OilLinkModels;
    }
}
