package com.android.cheyooh.Models.mall;

/**
 * 商城网页发来的动作参数（JSON，由Gson按字段名解析），如打开地图、查看评论图片
 */
public class MallH5ActionModel {
    private String id;
    private String type;
    private String store_name;
    private String lng;
    private String lat;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
