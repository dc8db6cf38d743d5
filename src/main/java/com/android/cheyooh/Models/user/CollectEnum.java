/*
 * Three collection categories, each mapped to the lowercase key that getValue returns.
 */
package com.android.cheyooh.Models.user;

public enum  CollectEnum {
    COLLECTION_PRODUCT("product"),
    COLLECTION_STORE("store"),
    COLLECTION_NEWS("news");

    public String getValue() {
        return value;
    }

    private final String value;

    private CollectEnum(String value) {
        this.value = value;
    }
}
