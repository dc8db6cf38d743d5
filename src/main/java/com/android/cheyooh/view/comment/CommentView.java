/*
 * Builds the view for one top-level comment and nests a FloorView holding its replies.
 * createCommontView runs initView, initData and addFloorView in that order, and each later step
 * uses the child views that initView looked up. Clicks on the row and on the like area go to the
 * CommentViewClickListener. The like state and count change only when updateLikeState is called
 * back with the request's result.
 */
package com.android.cheyooh.view.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.home.FatherCommontsModel;
import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.interfaces.IUpdateLikeState;
import com.android.cheyooh.vb.R;

import java.util.List;

public class CommentView implements View.OnClickListener,IUpdateLikeState{
	
	private LayoutInflater mInflater;
	
	private View view;
	private LinearLayout fatherCommontView;
	private ImageView icon;
	private TextView name;
	private TextView date;
	private TextView content;
	private LinearLayout likeLayout;
	private ImageView likeIcon;
	private TextView likeNum;
	private FloorView floorView;
	private boolean like;
	private FatherCommontsModel fatherCommontsModel;
	private CommentViewClickListener commontClickListener;
	
	private boolean isSubFloorNeedExtend = false;

	
	
	/**
	 * isSubFloorNeedExtend is handed to the FloorView; when it is true, replies beyond the second
	 * are folded behind a toggle row.
	 */
	public CommentView(FatherCommontsModel fatherCommontsModel, LayoutInflater mInflater, CommentViewClickListener commontClickListener,boolean isSubFloorNeedExtend){
		this.fatherCommontsModel = fatherCommontsModel;
		this.mInflater = mInflater;
		this.commontClickListener = commontClickListener;
		this.isSubFloorNeedExtend = isSubFloorNeedExtend;
	}
	
	public View createCommontView(){
		view = mInflater.inflate(R.layout.layout_connonts, null);
		initView();
		initData();
		addFloorView();
		return view;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Sends 0 when the comment is already liked (an unlike) and 1 otherwise.
		case R.id.layout_like:
			if(commontClickListener != null){
				//此处不直接更改like状态，由请求结果回调updateLikeState更改
				commontClickListener.likeClick(fatherCommontsModel.getCommentId(),like?0:1,this);
			}
			break;
		case R.id.layout_father_commont:
			// This handler is only registered when the listener is non-null (see initView), so no
			// null check is made here.
			commontClickListener.onCommentViewClick(fatherCommontsModel.getCommentId());
			break;
		}
	}
	
	private void initView(){
		icon = (ImageView)view.findViewById(R.id.iv_commonts_icon);
		name = (TextView)view.findViewById(R.id.tv_name);
		date = (TextView)view.findViewById(R.id.tv_date);
		content = (TextView)view.findViewById(R.id.comments_content);
		likeLayout = (LinearLayout)view.findViewById(R.id.layout_like);
		likeNum = (TextView)view.findViewById(R.id.like_size);
		likeIcon = (ImageView)view.findViewById(R.id.iv_like);
		floorView = (FloorView)view.findViewById(R.id.layout_floor_view);
		fatherCommontView = (LinearLayout)view.findViewById(R.id.layout_father_commont);
		// With no listener the row shows the normal background and has no click handlers.
		// addFloorView sets view_divider again afterwards, so the visibility chosen here does not
		// survive createCommontView.
		if(commontClickListener == null){
			fatherCommontView.setBackgroundResource(R.drawable.c_list_selector_normal);
			fatherCommontView.setOnClickListener(null);
			likeLayout.setOnClickListener(null);
			view.findViewById(R.id.view_divider).setVisibility(View.GONE);
		}else{
			fatherCommontView.setBackgroundResource(R.drawable.c_list_selector);
			fatherCommontView.setOnClickListener(this);
			likeLayout.setOnClickListener(this);
			view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
		}
	}
	
	private void initData(){
		// A null name or time is shown as an empty string.
		name.setText(fatherCommontsModel.getName() != null ? fatherCommontsModel.getName() : "");
		date.setText(fatherCommontsModel.getTime() != null ? fatherCommontsModel.getTime() : "");
		content.setText(fatherCommontsModel.getContent());
		like = fatherCommontsModel.isLike();
		if(fatherCommontsModel.getGender() != null){
			// Gender "1" picks the man icon and any other non-null value picks the woman icon; a
			// null gender leaves the icon background unset.
			icon.setBackgroundResource(fatherCommontsModel.getGender().equals("1")?R.drawable.icon_man:R.drawable.icon_woman);
		}
		initLikeState();
	}
	
	private void initLikeState(){
		likeLayout.setBackgroundResource(like?R.drawable.like:R.drawable.like_normal);
		likeIcon.setBackgroundResource(like?R.drawable.like_ed:R.drawable.un_like);
		likeNum.setTextColor(like?mInflater.getContext().getResources().getColor(R.color.color_449dfb):mInflater.getContext().getResources().getColor(R.color.color_828282));
		// The count is shown as the model's string, so forms containing 万 are displayed exactly as
		// stored.
		likeNum.setText(fatherCommontsModel.getLikeNum());
	}
	
	private void addFloorView(){
		List<SubCommontsModel> subCommonts = fatherCommontsModel.getSubCommonts();
		SubCommentsViewFactory subCommentsViewFactory  = new SubCommentsViewFactory();
		floorView.setSubCommontsViewFactory(subCommentsViewFactory);
		floorView.setCommontClickListener(commontClickListener);
		floorView.setNeedExtendSubFloor(isSubFloorNeedExtend);
		// With no replies the floor is hidden and only the top divider shows. With replies, the
		// floor is built, the top divider is hidden and the bottom divider is shown.
		if(subCommonts == null || subCommonts.size() == 0){
			floorView.setVisibility(View.GONE);
			view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
			view.findViewById(R.id.view_divider_bottom).setVisibility(View.GONE);
		}else{
			floorView.setVisibility(View.VISIBLE);
			floorView.setSubCommonts(subCommonts);
			floorView.init();
			hideDividerView();
		}
	}
	
	/**
	 * Lets callers reach the reply list, for example to append a reply through addSubFloorView.
	 */
	public FloorView getFloorView(){
		return floorView;
	}
	
	/**
	 * Only changes visibility; it does not build any reply views.
	 */
	public void showFloorView(){
		floorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateLikeState(boolean isSuccess) {
		if(isSuccess){
			if(like){
				if(!fatherCommontsModel.getLikeNum().contains("万")){
					int likeNum = Integer.parseInt(fatherCommontsModel.getLikeNum()) - 1;
					fatherCommontsModel.setLikeNum(""+likeNum);
				}
			}else{
				if(!fatherCommontsModel.getLikeNum().contains("万")){
					int likeNum = Integer.parseInt(fatherCommontsModel.getLikeNum()) + 1;
					fatherCommontsModel.setLikeNum(""+likeNum);
				}
			}
			like = !like;
		}
		initLikeState();
	}
	
	/**
	 * Used when replies follow the comment, so the separator moves below the reply block.
	 */
	public void hideDividerView(){
		view.findViewById(R.id.view_divider).setVisibility(View.GONE);
		view.findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
	}
}
