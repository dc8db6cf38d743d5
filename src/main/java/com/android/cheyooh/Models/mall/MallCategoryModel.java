/*
 * Turns attribute maps into mall categories and sub-categories. buildCateFromXmlMap and
 * buildSubCateFromXmlMap both read the same six keys: id, count, parentID, pic_url, showType and
 * title. The sub-category builder also reads dataType, and both builders return null for a null
 * map. Neither builder fills the sub-category list; it is set only through setSubCategoryList.
 */
package com.android.cheyooh.Models.mall;

import java.util.ArrayList;
import java.util.Map;

public class MallCategoryModel {
    private String id;
    private String title;
    private String parentID;
    private String count;
    private String showType;
    private String picUrl;

    /**
     * Stays null until setSubCategoryList is called. The getter hands back this same list object,
     * so changes made through it affect this model.
     */
    private ArrayList<MallSubCategory> SubCategoryList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<MallSubCategory> getSubCategoryList() {
        return SubCategoryList;
    }

    public void setSubCategoryList(ArrayList<MallSubCategory> subCategoryList) {
        SubCategoryList = subCategoryList;
    }


    /**
     * Returns null, not an empty model, when attrMap is null, so callers must check the result.
     * The picture URL comes from pic_url; the other keys match the field names.
     */
    public static MallCategoryModel buildCateFromXmlMap(Map<String, String> attrMap) {
        MallCategoryModel mallCategory = null;
        if (attrMap == null) {
            mallCategory = null;
        } else {
            mallCategory = new MallCategoryModel();
            mallCategory.setId(attrMap.get("id"));
            mallCategory.setCount(attrMap.get("count"));
            mallCategory.setParentID(attrMap.get("parentID"));
            mallCategory.setPicUrl(attrMap.get("pic_url"));
            mallCategory.setShowType(attrMap.get("showType"));
            mallCategory.setTitle(attrMap.get("title"));


        }
        return mallCategory;
    }

    /**
     * Creates a MallSubCategory rather than a MallCategoryModel, reading dataType as its only
     * extra key; a null map gives null.
     */
    public static MallSubCategory buildSubCateFromXmlMap(Map<String, String> attrMap) {
        MallSubCategory mallSubCategory = null;
        if (attrMap == null) {
            mallSubCategory = null;
        } else {
            mallSubCategory = new MallSubCategory();
            mallSubCategory.setId(attrMap.get("id"));
            mallSubCategory.setCount(attrMap.get("count"));
            mallSubCategory.setParentID(attrMap.get("parentID"));
            mallSubCategory.setPicUrl(attrMap.get("pic_url"));
            mallSubCategory.setShowType(attrMap.get("showType"));
            mallSubCategory.setTitle(attrMap.get("title"));
            mallSubCategory.setDataType(attrMap.get("dataType"));

        }
        return mallSubCategory;
    }


}
