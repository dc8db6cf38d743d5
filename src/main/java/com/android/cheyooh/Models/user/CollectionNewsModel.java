package com.android.cheyooh.Models.user;

import com.android.cheyooh.interfaces.IUserCollectModel;

import java.util.Map;

/**
 * 用户收藏的资讯：标题和回复数
 */
public class CollectionNewsModel implements IUserCollectModel {
    private String id;
    private String title;
    private String replies;

    /**
     * <collect id="1" title="..." replies="12"/>
     */
    public static CollectionNewsModel buildFromXmlMap(Map<String, String> map) {
        CollectionNewsModel model = new CollectionNewsModel();
        model.id = map.get("id");
        model.title = map.get("title");
        model.replies = map.get("replies");
        return model;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getReplies() {
        return replies;
    }
}
