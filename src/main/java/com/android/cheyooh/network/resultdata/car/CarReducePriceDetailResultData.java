/*
 * Parses an XML price-reduction detail into one CarReducePriceDetailModel. "car_series" creates
 * the model from its attributes, and "reduce_type" opens a local list of CarPriceZoneModel. Each
 * "series" tag adds to that list and attaches the list to the model, and "ad" attaches an ad
 * model. Tag order matters: a "series" or "ad" before "car_series", or a "series" before
 * "reduce_type", meets a null and throws, and the catch returns false.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.CarDetailModel;
import com.android.cheyooh.Models.car.CarPriceZoneModel;
import com.android.cheyooh.Models.car.CarReducePriceDetailModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CarReducePriceDetailResultData extends BaseResultData {
    
    /**
     * Null until a "car_series" tag is parsed. If the document has none, it stays null and
     * parseData still returns true.
     */
    private CarReducePriceDetailModel carReducePriceDetailModel;
    
    public CarReducePriceDetailResultData(String expectPageType) {
        mExpectPageType = expectPageType;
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
            // A local list, so each parse starts fresh. All "reduce_type" sections of one document
            // share this single list.
            List<CarPriceZoneModel> mCarPriceZoneModels = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (isParseDataCanceled) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    Map<String, String> map = getXmlAttributes(parser);
                    
                    if (name.equals("info")) {
                        map = this.getXmlAttributes(parser);
                        if (!parseInfoTag(map)) {
                            LogUtil.w(BaseResultData.class.getSimpleName(),
                                    "parseInfoTag error...");
                            return false;
                        }
                        
                    } else if (name.equals("car_series")) {
                        // A later "car_series" tag replaces the model and drops anything attached
                        // to the earlier one.
                        carReducePriceDetailModel = CarReducePriceDetailModel.createCarReducePriceDetailModel(map);
                    } else if(name.equals("reduce_type")){
                    	// Only the first "reduce_type" creates the list; later ones keep adding to
                    	// it.
                    	if(mCarPriceZoneModels == null){
                    		mCarPriceZoneModels = new ArrayList<CarPriceZoneModel>();
                    	}
                    } else if(name.equals("series")){
                    	CarPriceZoneModel agencyOrderModel = CarPriceZoneModel.createCarPriceZoneModel(map);
                    	mCarPriceZoneModels.add(agencyOrderModel);
                    	// The list is set on the model after every addition, so the model gets the
                    	// list as it stands after each series.
                    	carReducePriceDetailModel.setCarPriceZoneModels(mCarPriceZoneModels);
                    } else if(name.equals("ad")){
                        map = this.getXmlAttributes(parser);
                        // The ad is built from the tag's attributes by CarDetailModel's ad
                        // factory.
                        carReducePriceDetailModel.setAdModel(CarDetailModel.createAdModel(map));
                    }
                    break;
                default:
                    break;
                }
                event = parser.next();
            }
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
        }
        
        return false;
    }
    
    public CarReducePriceDetailModel getCarReducePriceDetailModel() {
        return carReducePriceDetailModel;
    }
}
