/*
 * Builds a top-level comment from an attribute map and adds two things to the fields inherited
 * from BaseCommentsModel: its list of replies and the commenter's gender.
 * createFatherCommontsModel copies the map values into the model. The reply list stays null until
 * setSubCommonts is called.
 */
package com.android.cheyooh.Models.home;

import java.util.List;
import java.util.Map;

public class FatherCommontsModel extends BaseCommentsModel {
    
    private List<SubCommontsModel> subCommonts;

    public List<SubCommontsModel> getSubCommonts() {
        return subCommonts;
    }

    public void setSubCommonts(List<SubCommontsModel> subCommonts) {
        this.subCommonts = subCommonts;
    }
    
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    
    
    
    
    
    // ////////////////////////////////////////////////////////
    //  解析
    // ////////////////////////////////////////////////////////
    
    /**
     * <find_theme_comment
     *      father_comment_id="22" 
     *      name="..." 
     *      icon="h.jpg" 
     *      text="屌丝专用！" 
     *      time="2015-04-30 11:22:11"
     *      like_num="22" 
     *      is_like="0">
     * <find_theme_comment/>
     */
    public static FatherCommontsModel createFatherCommontsModel(
            Map<String, String> map) {
        
        FatherCommontsModel model = new FatherCommontsModel();
        // A null map still yields a new, empty model, so this method never returns null.
        if (map != null) {
            
            model.setName(map.get("name"));
            // The id comes from father_comment_id, while replies read theirs from
            // child_comment_id.
            model.setCommentId(map.get("father_comment_id"));
            model.setIcon(map.get("icon"));
            model.setContent(map.get("text"));
            model.setTime(map.get("time"));
            model.setLikeNum(map.get("like_num"));
            // Expects is_like to be present; any value other than "0", such as "1", marks the
            // comment as liked.
            model.setLike(!map.get("is_like").equals("0"));
            model.setGender(map.get("gender"));
        }
        
        return model;
    }
}
