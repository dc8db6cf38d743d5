/*
 * Holds one reply entry from a parsed XML node, with every value kept as an unparsed string.
 * createReplyModel copies map entries into fields through the setters; a null map yields an empty
 * model rather than null, and an absent key leaves its field null. The reply text goes to thread
 * and the post's own text to conent.
 */
package com.android.cheyooh.Models.user;

import java.util.Map;

public class ReplyModel {
    /** 帖子的ID */
    private String id;
    /** 帖子的标题 */
    private String title;
    /** 帖子发布的时间 */
    private String time;

    private String commentId;
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {

        return gender;
    }

    private String gender;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommensNum() {
        return commensNum;
    }

    public void setCommensNum(String commensNum) {
        this.commensNum = commensNum;
    }

    /**
     * Comment count string from the comments key, not parsed.
     */
    private String commensNum;
    /** 帖子的点赞数量 */
    private String likesNum;

    public String getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(String likes) {
        this.likesNum = likes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getConent() {
        return conent;
    }

    public void setConent(String conent) {
        this.conent = conent;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
    public String getAuthorAlias() {
        return authorAlias;
    }

    public void setAuthorAlias(String alias) {
        // Kept apart from alias: this holds the name being replied to, while alias holds the
        // replier.
        this.authorAlias = alias;
    }

    /** 帖子的摘要 */
    private String conent;
    /** 回复内容 */
    private String thread;
    /** 回复者 */
    private String alias;
    /** 被回复者 */
    private String authorAlias;
    
    
    /**
     * 创建一个ReplyModel
     * @param map XML节点内容
     * @return 一个ReplyModel
     */
    public static ReplyModel createReplyModel(Map<String, String> map) {
        // Created before the null check so callers always get a non-null model.
        ReplyModel model = new ReplyModel();
        if (map != null) {
            model.setId(map.get("info_id"));
            model.setTitle(map.get("title"));
            model.setTime(map.get("time"));
            model.setLikesNum(map.get("likes"));
            // Keys do not match field names: reply_text fills thread, user_thread fills conent,
            // reply_name fills alias and been_reply_name fills authorAlias.
            model.setThread(map.get("reply_text"));
            model.setConent(map.get("user_thread"));
            model.setAlias(map.get("reply_name"));
            model.setAuthorAlias(map.get("been_reply_name"));
            model.setCommensNum(map.get("comments"));
            model.setCommentId(map.get("comment_id"));
            // gender is copied verbatim; no set of allowed values is enforced here.
            model.setGender(map.get("gender"));
            

        }
        return model;
    }

}
