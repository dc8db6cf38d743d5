/*
 * Parses one page of the user's collections, which can hold stores, products and news items. After
 * the inherited timestamped parse passes, a pull parser walks the stream. The info element is
 * checked and also carries the page numbers, each section tag creates a fresh list, and each item
 * tag is built into a model and appended to the list of its section. hasMoreData then tells from
 * the page numbers whether another page exists.
 */
package com.android.cheyooh.network.resultdata.user;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.Models.user.CollectionNewsModel;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserCollectionResultData extends BaseTimestampResultData {

    /**
     * The page numbers come from the info element, not from a separate element. Both stay 0 if
     * parsing stops before it.
     */
    private int currentPage;
    private int totalPage;

    /**
     * Each list is null until its section tag appears, so a reply without that section leaves its
     * getter returning null.
     */
    private ArrayList<CollectionNewsModel> newsModels;
    private ArrayList<StoreModel> storeModels;
    private ArrayList<ProductModel> productModels;

    public UserCollectionResultData(Context context, String expectPageType) {
        super(context);
        this.mExpectPageType = expectPageType;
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
                if (isParseDataCanceled) {
                    return false;
                }

                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagName = parser.getName();
                        if (tagName.equals("info")) {
                            Map<String, String> map = getXmlAttributes(parser);
                            if (!parseInfoTag(map)) {
                                LogUtil.w("BaseTimestampResultData", "parseInfoTag error...");
                                return false;
                            }
                            // These are read only after the info check passes. A missing or
                            // non-numeric value throws, and the method returns false.
                            currentPage = Integer.valueOf(map.get("currentPage"));
                            totalPage = Integer.valueOf(map.get("totalPage"));

                        } else if (tagName.equals("mall_store")) {
                            // Store items are added to this list, so store elements must come
                            // after a mall_store element, or the add throws and parsing fails. A
                            // second mall_store starts a fresh list.
                            storeModels = new ArrayList<>();
                        } else if (tagName.equals("store")) {
                            Map<String, String> map = getXmlAttributes(parser);
                            storeModels.add(StoreModel.buildShopFromXmlMap(map));
                        } else if (tagName.equals("mall_product")) {
                            productModels = new ArrayList<>();
                        } else if (tagName.equals("product")) {
                            Map<String, String> map = getXmlAttributes(parser);
                            productModels.add(ProductModel.buildShopFromXmlMap(map));
                        } else if (tagName.equals("news")) {
                            newsModels = new ArrayList<>();
                        } else if (tagName.equals("collect")) {
                            Map<String, String> map = getXmlAttributes(parser);
                            newsModels.add(CollectionNewsModel.buildFromXmlMap(map));
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<CollectionNewsModel> getNewsModels() {
        return newsModels;
    }

    public ArrayList<ProductModel> getProductModels() {
        return productModels;
    }

    public ArrayList<StoreModel> getStoreModels() {
        return storeModels;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * True only on a known page before the last. For example, currentPage 2 of totalPage 5 gives
     * true, 5 of 5 gives false, and 0 (never read) gives false.
     */
    public boolean hasMoreData() {
        return currentPage > 0 && currentPage < totalPage;
    }
}
