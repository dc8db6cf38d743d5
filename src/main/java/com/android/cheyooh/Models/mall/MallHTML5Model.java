/*
 * Describes a mall page opened as an HTML5 link and builds the query strings used to open it,
 * share it and make collect requests. Every builder starts from type, store id and product id; the
 * store and product ids fall back to the general id when unset. getOpenUrl also appends the
 * regular parameters from BaseNetEngine, while getOpenShareUrl ends with redirectFlag=share
 * instead.
 */
package com.android.cheyooh.Models.mall;

import android.content.Context;

import com.android.cheyooh.network.engine.BaseNetEngine;

import java.io.Serializable;

/**
 * Html5链接类
 */
public class MallHTML5Model implements Serializable {

    private static final long serialVersionUID = 301L;

    private String name;
    private String shareUrl;
    private String shareDetail;
    private String shareImageUrl;

    private String url;
    private String id;
    private String store_id;
    private String product_id;
    private String type;

    private String collectState = "0";// 默认是未收藏
    private String actionType;

    /**
     * Puts "?" before type when the URL has no query yet and "&" otherwise. For example, url
     * "m/item" with type "1", id "9" and no store or product id gives
     * "m/item?type=1&store_id=9&product_id=9", followed by the regular parameters. url must not be
     * null, and a null type is appended as the text null.
     */
    public String getOpenUrl(Context context) {

        String retUrl = this.url;

        if (retUrl.indexOf("?") == -1) {
            retUrl += "?type=" + this.getType();
        } else {
            retUrl += "&type=" + this.getType();
        }

        retUrl += "&store_id=" + this.getStoreId();
        retUrl += "&product_id=" + this.getProductId();
        retUrl += BaseNetEngine.getRegularParameter(context);

        return retUrl;
    }

    /**
     * Builds the same query as getOpenUrl but needs no Context, and ends with redirectFlag=share
     * in place of the regular parameters.
     */
    public String getOpenShareUrl() {
        String retUrl = this.url;

        if (retUrl.indexOf("?") == -1) {
            retUrl += "?type=" + this.getType();
        } else {
            retUrl += "&type=" + this.getType();
        }

        retUrl += "&store_id=" + this.getStoreId();
        retUrl += "&product_id=" + this.getProductId();
        retUrl += "&redirectFlag=share";

        return retUrl;
    }

    /**
     * Always begins with "&", so it forms a valid query only when appended after existing
     * parameters. With the values above it gives "&type=1&store_id=9&product_id=9".
     */
    public String getMallDetectCollectNetEngineParam() {

        String retUrl = "";

        retUrl += "&type=" + this.getType();
        retUrl += "&store_id=" + this.getStoreId();
        retUrl += "&product_id=" + this.getProductId();


        return retUrl;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(String shareDetail) {
        this.shareDetail = shareDetail;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * Returns exactly the same string as getMallDetectCollectNetEngineParam.
     */
    public String getMallCollectNetEngineParam() {

        return this.getMallDetectCollectNetEngineParam();
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }


    /**
     * Falls back to id when no store id was set, so a model holding only an id still puts store_id
     * into every query.
     */
    public String getStoreId() {
        return store_id != null ? store_id : id;
    }

    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    /**
     * Uses the same fallback to id as getStoreId.
     */
    public String getProductId() {
        return product_id != null ? product_id : id;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }
}
