/*
 * Builds a reply to a top-level comment from an attribute map and adds two fields to those
 * inherited from BaseCommentsModel: the name of the user being replied to and a parent id.
 * createSubCommontsModel fills every field except fatherInfoId, which stays null unless
 * setFatherInfoId is called.
 */
package com.android.cheyooh.Models.home;

import java.util.Map;

public class SubCommontsModel extends  BaseCommentsModel {
    
    private String beReplyName;
    
    
    public String getBeReplyName() {
        return beReplyName;
    }
    public void setBeReplyName(String beReplyName) {
        this.beReplyName = beReplyName;
    }

    private String fatherInfoId;
    
    public String getFatherInfoId() {
        return fatherInfoId;
    }

    public void setFatherInfoId(String fatherInfoId) {
        this.fatherInfoId = fatherInfoId;
    }

    
    
    
    // ////////////////////////////////////////////////////////
    //  解析
    // ////////////////////////////////////////////////////////
    
    /**
     * <find_theme_child_comment
     *      child_comment_id="30"
     *      name="..." 
     *      icon="f.jpg" 
     *      text="就是！因为二环限号，就是压缩四环！" 
     *      time="2015-04-30 11:22:11"
     *      been_reply_name="..." 
     *      like_num="20" 
     *      is_like="1" />
     */
    public static SubCommontsModel createSubCommontsModel(
            Map<String, String> map) {
        
        SubCommontsModel model = new SubCommontsModel();
        // A null map still returns a new, empty model rather than null.
        if (map != null) {
            
            model.setName(map.get("name"));
            model.setCommentId(map.get("child_comment_id"));
            model.setIcon(map.get("icon"));
            model.setContent(map.get("text"));
            model.setTime(map.get("time"));
            // The replied-to name is read from the been_reply_name attribute.
            model.setBeReplyName(map.get("been_reply_name"));
            model.setLikeNum(map.get("like_num"));
            // Uses the same rule as top-level comments: is_like must be present, and any value but
            // "0" means liked.
            model.setLike(!map.get("is_like").equals("0"));
        }
        
        return model;
    }

}
