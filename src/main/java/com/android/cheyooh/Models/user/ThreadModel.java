/*
 * Holds one post summary from a parsed XML node, with all values kept as strings.
 * createThreadModel fills it from map keys through the setters; a null map gives an empty,
 * non-null model and any absent key leaves its field null.
 */
package com.android.cheyooh.Models.user;

import java.util.Map;

public class ThreadModel {
    /** 帖子的ID */
    private String id;
    /**
     * Filled from comment_id, alongside the separate post id from info_id.
     */
    private String commentId;
    /** 帖子的标题 */
    private String title;
    /** 帖子的评论数量 */
    private String commentNum;
    /** 帖子的点赞数量 */
    private String likesNum;

    /** 帖子发布的时间 */
    private String time;
    /** 好友昵称 */
    private String authorAlias;

    /** 帖子的摘要 */
    private String conent;

    /**
     * Raw source_content value, stored separately from the summary in conent.
     */
    private String sourceContent;

    public void setSourceContent(String content) {
        this.sourceContent = content;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    /**
     * Accessor pair for commentNum despite the ThreadsNum name; it is filled from the comments
     * key.
     */
    public String getThreadsNum() {
        return commentNum;
    }

    public void setThreadsNum(String comment) {
        this.commentNum = comment;
    }

    public String getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(String likes) {
        this.likesNum = likes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthorAlias() {
        return authorAlias;
    }

    public void setAuthorAlias(String alias) {
        this.authorAlias = alias;
    }

    public String getConent() {
        return conent;
    }

    public void setConent(String conent) {
        this.conent = conent;
    }

    
    
    /**
     * 创建一个ThreadModel
     * @param map XML节点内容
     * @return 一个ThreadModel
     */
    public static ThreadModel createThreadModel(Map<String, String> map) {
        // Allocated before the null check so the method never returns null.
        ThreadModel model = new ThreadModel();
        if (map != null) {
            model.setId(map.get("info_id"));
            model.setTitle(map.get("title"));
            // Keys differ from field names: comments goes to commentNum, user_thread_text to
            // conent and been_reply_name to authorAlias.
            model.setThreadsNum(map.get("comments"));
            model.setLikesNum(map.get("likes"));
            model.setTime(map.get("time"));
            model.setConent(map.get("user_thread_text"));
            model.setAuthorAlias(map.get("been_reply_name"));
            model.setCommentId(map.get("comment_id"));
            model.setSourceContent(map.get("source_content"));
        }
        return model;
    }
}
