package com.android.cheyooh.interfaces;

/**
 * 评论楼层中的点击回调
 */
public interface CommentViewClickListener {
	/** 点击一条评论 */
	void onCommentViewClick(String infoId);

	/** 点击一条子评论，回复其作者 */
	void onSubCommentClick(String infoId, String replyName, String fatherId);

	/**
	 * 点赞或取消点赞
	 * @param type 1 点赞，0 取消
	 * @param updateLikeState 请求完成后更新点赞状态
	 */
	void likeClick(String infoId, int type, IUpdateLikeState updateLikeState);

	void likeClickNew(String infoId, int type);
}
