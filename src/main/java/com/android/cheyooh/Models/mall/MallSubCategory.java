package com.android.cheyooh.Models.mall;

/**
 * 商城二级分类：在一级分类的字段外多一个数据类型
 */
public class MallSubCategory extends MallCategoryModel {

    private String dataType;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
