/*
 * Parses a mall search response into a list of stores, each holding the products listed under it,
 * plus the current and total page numbers. parseData runs the base class check first, then walks
 * the stream with a pull parser. The info tag is validated by parseInfoTag, starts a fresh store
 * list and reads the paging attributes. Each store tag builds a StoreModel, product tags attach to
 * the most recent store, and the store end tag appends that store to the list.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.util.Xml;

import com.android.cheyooh.Models.mall.ProductModel;
import com.android.cheyooh.Models.mall.StoreModel;
import com.android.cheyooh.network.resultdata.BaseResultData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SearchResultData extends BaseResultData {
    /**
     * Null until an info tag is parsed; every info tag replaces it with a new empty list.
     */
    private List<StoreModel> shops; // 店铺列表
    private int currentPage;
    private int totalPage;

    public SearchResultData() {
        super();
        // Fixed page type for this class, set in the field inherited from the base class.
        mExpectPageType = "mall_poiSearch";
    }

    public List<StoreModel> getShops() {
        return shops;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int mpage) {
        this.currentPage = mpage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        // If the base class check fails, none of the XML is read here.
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
            StoreModel shop = null;
            ProductModel group;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG: {
                    String label = parser.getName();
                    if (label.equals("info")) {
                        Map<String, String> map = getXmlAttributes(parser);
                        if (!parseInfoTag(map)) {
                            return false;
                        }

                        // Only info creates the list, so info must come before any store end tag;
                        // otherwise the add below throws and the catch returns false.
                        shops = new ArrayList<StoreModel>();
                        String mPageString = map.get("currentPage");
                        if (mPageString != null) {
                            // A missing attribute gives 0, while a non-numeric one throws
                            // NumberFormatException, which the catch turns into false.
                            currentPage = Integer.parseInt(mPageString);
                        } else {
                            currentPage = 0;
                        }

                        String mpageString = map.get("totalPage");
                        if (mpageString != null) {
                            totalPage = Integer.parseInt(mpageString);
                        } else {
                            totalPage = 0;
                        }

                    } else if ("store".equals(label)) {
                        // shop stays on this store until the next store tag, so every product tag
                        // in between is added to it.
                        shop = StoreModel
                                .buildShopFromXmlMap(getXmlAttributes(parser));

                    } else if ("product".equals(label)) {
                        group = ProductModel
                                .buildShopFromXmlMap(getXmlAttributes(parser));
                        // A product that comes before any store tag is built and then dropped.
                        if (shop != null) {
                            shop.addGroup(group);
                        }
                    }
                }
                    break;
                case XmlPullParser.END_TAG: {
                    String label = parser.getName();
                    if ("store".equals(label)) {
                        // store 结束标签时把店铺加入列表
                        if (shop != null) {
                            // The store is appended only at its end tag, after all its products
                            // have been attached.
                            shops.add(shop);
                        }
                    }
                    break;

                }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Any parse or number failure ends with false, and fields already set keep their
            // values.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
