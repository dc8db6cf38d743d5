/*
 * Holds one mall product as plain strings and fills it from an attribute map. buildShopFromXmlMap
 * writes the fields directly instead of through the setters, and returns null for a null map. The
 * class implements IUserCollectModel, whose getId returns the product id. Prices, sales count and
 * distance are kept as unparsed strings.
 */
package com.android.cheyooh.Models.mall;

import com.android.cheyooh.interfaces.IUserCollectModel;

import java.util.Map;

public class ProductModel implements IUserCollectModel {

    private String id;
    private String storeId;
    private String frontImg;
    private String name;
    private String desc;
    /**
     * Both prices stay as the strings read from the map, so formatting or comparing them needs
     * parsing elsewhere.
     */
    private String nowPrice;
    private String oldPrice;
    private String solds;
    private String distance;
    private String link_url;

    private String share_url;

    /**
     * Overrides IUserCollectModel and returns the value buildShopFromXmlMap reads from the id key.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getSolds() {
        return solds;
    }

    public void setSolds(String solds) {
        this.solds = solds;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }


    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Keys match the field names exactly, including storeId in camel case and link_url and
     * share_url with underscores; any absent key leaves its field null. The result is null, not an
     * empty model, when attrMap is null.
     */
    public static ProductModel buildShopFromXmlMap(Map<String, String> attrMap) {
        ProductModel groupModel = null;
        if (attrMap == null) {
            groupModel = null;
        } else {
            groupModel = new ProductModel();
            groupModel.id = attrMap.get("id");
            groupModel.storeId = attrMap.get("storeId");
            groupModel.frontImg = attrMap.get("frontImg");
            groupModel.name = attrMap.get("name");
            groupModel.desc = attrMap.get("desc");
            groupModel.nowPrice = attrMap.get("nowPrice");
            groupModel.oldPrice = attrMap.get("oldPrice");
            groupModel.solds = attrMap.get("solds");
            groupModel.distance = attrMap.get("distance");
            groupModel.link_url = attrMap.get("link_url");
            groupModel.share_url = attrMap.get("share_url");
        }
        return groupModel;
    }
}
