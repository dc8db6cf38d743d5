/*
 * Parses a paged XML dealer listing into CarPriceZoneModel items plus the current and total page
 * numbers. Once the base class accepts the stream, the loop handles each event before advancing.
 * An "info" tag is validated, "dealer_list" supplies the page numbers, and each "dealers" tag
 * becomes one model appended in document order. Callers read the results through the getters after
 * parseData returns true.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.CarPriceZoneModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarPriceZoneResultData extends BaseResultData {
    
    /**
     * The list is reused across calls but cleared at the start of each parse, so it holds only the
     * latest page instead of piling pages up.
     */
    private List<CarPriceZoneModel> mCarDbBrandsItems = new ArrayList<CarPriceZoneModel>();
    //总页数
    private int mTotalPages = 0;
    //当前页
    private int mCurrentPage = 0;
    
    /**
     * 构造方法
     */
    public CarPriceZoneResultData(String expectPageType) {
        mExpectPageType = expectPageType;
    }
    
    public List<CarPriceZoneModel> getCarPriceZoneModels() {
        return mCarDbBrandsItems;
    }
    
    @Override
    public boolean parseData(InputStream dateInput) {
        // 住类解析器处理可能的info的info信息
        if (!super.parseData(dateInput)) {
            return false;
        }
        
        if (mCarDbBrandsItems != null && mCarDbBrandsItems.size() > 0) {
            mCarDbBrandsItems.clear();
        }
        
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            // 从入口开始
            int event = parser.getEventType();
            // The current event is handled before parser.next() at the end of the loop, so the
            // very first event is examined too.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Attributes are read for every start tag so that each branch below can use
                    // them.
                    Map<String, String> map = getXmlAttributes(parser);
                    
                    if (name.equals("info")) {
                        map = this.getXmlAttributes(parser);
                        if (!parseInfoTag(map)) {
                            LogUtil.w(BaseResultData.class.getSimpleName(),
                                    "parseInfoTag error...");
                            return false;
                        }
                        
                    } else if (name.equals("dealer_list")) {
                        if (mCarDbBrandsItems == null) {
                            mCarDbBrandsItems = new ArrayList<CarPriceZoneModel>();
                        }
                        // Both attributes must be present and numeric. For example,
                        // currentPage="2" and totalPage="5" give 2 and 5. If one is missing,
                        // Integer.parseInt throws NumberFormatException and the catch returns
                        // false.
                        mCurrentPage = Integer.parseInt(map.get("currentPage"));
                        mTotalPages = Integer.parseInt(map.get("totalPage"));
                    } else if(name.equals("dealers")){
                    	// Builds one model from the attributes of each "dealers" tag.
                    	CarPriceZoneModel agencyOrderModel = CarPriceZoneModel.createCarPriceZoneModel(map);
                    	mCarDbBrandsItems.add(agencyOrderModel);
                    }
                    break;
                default:
                    break;
                }
                event = parser.next();
            }
            
            // Returns true even when there are no "dealer_list" or "dealers" tags. The list is
            // then empty, and the page numbers stay at their previous values, or 0 on the first
            // call.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
        }
        
        return false;
    }
    public int getCurrentPage() {
        return mCurrentPage;
    }
    public int getTotalPages() {
        return mTotalPages;
    }
}
