/*
 * Builds one reply row: a single text line holding the author, an optional replied-to name and the
 * content as colored HTML, plus a like area with a count. crateSubFloorView inflates the layout,
 * initView finds the views and wires clicks, and initData fills the text and the like state.
 * Tapping the row reports the reply's id, author and father info id to the listener. Tapping the
 * like area asks the listener to send a like request, and the row changes only when
 * updateLikeState is called back.
 */
package com.android.cheyooh.view.comment;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.interfaces.IUpdateLikeState;
import com.android.cheyooh.vb.R;

public class SubFloorView implements View.OnClickListener,IUpdateLikeState{
	private LayoutInflater mInflater;
	private View view;
	private TextView name;
	private LinearLayout likeLayout;
	private ImageView likeIcon;
	private TextView likeNum;
	private boolean like;
	private SubCommontsModel subCommontsModel;
	private CommentViewClickListener commontClickListener;
	
	
	public SubFloorView(SubCommontsModel subCommontsModel, LayoutInflater mInflater,CommentViewClickListener commontClickListener){
		this.subCommontsModel = subCommontsModel;
		this.mInflater = mInflater;
		this.commontClickListener =commontClickListener;
	}
	
	public View crateSubFloorView(){
			view = mInflater.inflate(R.layout.layout_commont_floor, null);
			initView();
			initData();
			return view;
	}
	
	private void initView(){
		name = (TextView)view.findViewById(R.id.tv_name);
		likeLayout = (LinearLayout)view.findViewById(R.id.layout_like);
		likeNum = (TextView)view.findViewById(R.id.like_size);
		likeIcon = (ImageView)view.findViewById(R.id.iv_like);
		// The like area always gets a handler, but onClick does nothing when the listener is null.
		likeLayout.setOnClickListener(this);
		// With no listener the row uses the normal background and the row itself is not clickable.
		if(commontClickListener == null){
			view.setBackgroundResource(R.drawable.c_list_selector_normal);
		}else{
			view.setBackgroundResource(R.drawable.c_list_selector);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(commontClickListener != null){
						commontClickListener.onSubCommentClick(subCommontsModel.getCommentId(),subCommontsModel.getName(),subCommontsModel.getFatherInfoId());
					}
				}
			});
		}
	}
	
	private void initData(){

		StringBuffer sb = new StringBuffer();
		// A non-empty replied-to name yields "author 回复 target:" before the content; otherwise the
		// text is "author:". Names are blue and the rest is dark. String.valueOf turns a null name
		// or content into the text "null".
		if(subCommontsModel.getBeReplyName() != null && !subCommontsModel.getBeReplyName().equals("")){
			sb.append("<font color=\"#449dfb\">");
			sb.append(TextUtils.htmlEncode(String.valueOf(subCommontsModel.getName())));
			sb.append("</font><font color=\"#262525\">" + "回复" + "</font><font color=\"#449dfb\">");
			
			sb.append(TextUtils.htmlEncode(String.valueOf(subCommontsModel.getBeReplyName())));
			sb.append(":</font><font color=\"#262525\">");
		}else{
			sb.append("<font color=\"#449dfb\">");
			sb.append(TextUtils.htmlEncode(String.valueOf(subCommontsModel.getName())));
			sb.append(":</font><font color=\"#262525\">");
		}
		// Names and content are escaped, so any markup they contain is shown as plain text by
		// Html.fromHtml.
		sb.append(TextUtils.htmlEncode(String.valueOf(subCommontsModel.getContent())));
		sb.append("</font>");
		// Html.fromHtml turns the font tags into colored spans within the one TextView.
		name.setText(Html.fromHtml(sb.toString()));
		like = subCommontsModel.isLike();
		initLikeState();
	}
	
	private void initLikeState(){
		likeIcon.setBackgroundResource(like?R.drawable.like_ed:R.drawable.un_like);
		likeLayout.setBackgroundResource(like?R.drawable.like:R.drawable.like_normal);
		likeNum.setTextColor(like?mInflater.getContext().getResources().getColor(R.color.color_449dfb):mInflater.getContext().getResources().getColor(R.color.color_828282));
		likeNum.setText(subCommontsModel.getLikeNum());	
	}

	@Override
	public void onClick(View v) {
		if(commontClickListener != null){
			// Sends 0 to unlike when already liked and 1 to like.
			commontClickListener.likeClick(subCommontsModel.getCommentId(),like?0:1,this);
		}
	}

	@Override
	public void updateLikeState(boolean isSuccess) {
		if(isSuccess){
			if(like){
				if(!subCommontsModel.getLikeNum().contains("万")){
					int likeNum = Integer.parseInt(subCommontsModel.getLikeNum()) - 1;
					subCommontsModel.setLikeNum(""+likeNum);
				}
			}else{
				if(!subCommontsModel.getLikeNum().contains("万")){
					int likeNum = Integer.parseInt(subCommontsModel.getLikeNum()) + 1;
					subCommontsModel.setLikeNum(""+likeNum);
				}
			}
			like = !like;
		}
		// Redraws even on failure, which restores the view to the unchanged state.
		initLikeState();
	}
}
