package com.android.cheyooh.Models.mall;

import com.android.cheyooh.interfaces.IUserCollectModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商城店铺，可被用户收藏；搜索结果中还带着店铺下的商品
 */
public class StoreModel implements IUserCollectModel {

    private String id;
    private String name;
    private String frontImg;
    private String addr;
    private String lat;
    private String lng;
    private String link_url;
    private ArrayList<ProductModel> groups = new ArrayList<ProductModel>();

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public String getAddr() {
        return addr;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /** 店铺下的商品 */
    public void addGroup(ProductModel product) {
        groups.add(product);
    }

    public ArrayList<ProductModel> getGroups() {
        return groups;
    }

    /**
     * <store id="1" name="..." frontImg="http://..." addr="..." lat="22.54" lng="114.05" link_url="http://..."/>
     */
    public static StoreModel buildShopFromXmlMap(Map<String, String> attrMap) {
        StoreModel store = null;
        if (attrMap != null) {
            store = new StoreModel();
            store.id = attrMap.get("id");
            store.name = attrMap.get("name");
            store.frontImg = attrMap.get("frontImg");
            store.addr = attrMap.get("addr");
            store.lat = attrMap.get("lat");
            store.lng = attrMap.get("lng");
            store.link_url = attrMap.get("link_url");
        }
        return store;
    }
}
