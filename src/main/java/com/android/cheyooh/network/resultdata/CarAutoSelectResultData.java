/*
 * Parses a paged XML list of car series into CarBrandModel entries, plus the current and total
 * page numbers. parseData runs the base-class check and then clears the list left by a previous
 * call. It validates the info tag, reads the paging attributes from series_list, and appends one
 * model per series tag built by CarBrandModel.createCarDbBrandsItem. The getters expose the list
 * and page numbers afterwards, and the page numbers stay 0 until a series_list tag is read.
 */
package com.android.cheyooh.network.resultdata;

import android.util.Xml;

import com.android.cheyooh.Models.CarBrandModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarAutoSelectResultData extends BaseResultData {

    private List<CarBrandModel> mCarDbBrandsItems = new ArrayList<CarBrandModel>();
    private int mTotalPages = 0;
    private int mCurrentPage = 0;

    public CarAutoSelectResultData(String expectType) {
        super();
        super.mExpectPageType = expectType;
    }
    
    public List<CarBrandModel> getCarDbBrandsItems() {
        return this.mCarDbBrandsItems;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        boolean ret = false;
        
        if (!super.parseData(dateInput)) {
            return false;
        }
        
        // Clearing here, after the base check passes, keeps repeated calls from piling up series
        // across pages; a failed base check leaves the old list in place.
        if (mCarDbBrandsItems != null && mCarDbBrandsItems.size() > 0) {
            mCarDbBrandsItems.clear();
        }
        
        try {
            // 其中SDK自带XmlPullParser功能
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(dateInput, "UTF-8");
            CarBrandModel agencyOrderModel = null;
            Map<String, String> elementMap = null;
            String tag;
            
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // A cancelled request returns false at the next event, leaving the series read so
                // far in the list.
                if (isParseDataCanceled) { //刷新请求已取消
                    return false;
                }
                
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    tag = pullParser.getName();
                    // Attributes are read for every start tag, so the series_list and series
                    // branches can both use elementMap.
                    elementMap = getXmlAttributes(pullParser);
                    if (tag.equals("info")) {
                        elementMap = getXmlAttributes(pullParser);
                        if (!parseInfoTag(elementMap)) {
                            LogUtil.w("BaseResultData", "parseInfoTag error...");
                            return false;
                        }
                    } else if (tag.equals("series_list")) {
                        if (mCarDbBrandsItems == null) {
                            mCarDbBrandsItems = new ArrayList<CarBrandModel>();
                        }
                        String currentPage = elementMap.get("currentPage");
                        String totalPage = elementMap.get("totalPage");
                        // For currentPage="2" and totalPage="5" the fields become 2 and 5. A
                        // missing or non-numeric value throws NumberFormatException, which the
                        // catch below turns into a false result.
                        mCurrentPage = Integer.parseInt(currentPage);
                        mTotalPages = Integer.parseInt(totalPage);
                        
                    } else if (tag.equals("series")) {
                        agencyOrderModel = CarBrandModel.createCarDbBrandsItem(elementMap);
                        // Series are appended in document order, so the list keeps the server's
                        // ordering.
                        mCarDbBrandsItems.add(agencyOrderModel);
                    } 
                    
                    break;
                }
                eventType = pullParser.next();
            }
            
            ret = true;
            
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
            LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
        }
        
        return ret;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getTotalPages() {
        return mTotalPages;
    }
}
