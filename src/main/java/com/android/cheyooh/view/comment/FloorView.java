/*
 * A vertical LinearLayout that lists one comment's replies and can fold all but the first two
 * behind a toggle row. The factory, listener, replies and extend flag must be set before init
 * builds the children. When folding is on and there are more than two replies, the extra reply
 * views are built once into hideSubFloorList. changehideViewState, the toggle row's callback, then
 * adds or removes them. addSubFloorView appends a reply and rebuilds everything. After each build,
 * the divider of the last visible reply is hidden.
 */
package com.android.cheyooh.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FloorView extends LinearLayout implements CommentHideView.HideViewState{
	
	private CommentViewClickListener commontClickListener;
	private List<SubCommontsModel> subCommonts;
	private View hideView;
	/**
	 * Holds the views for replies after the second, kept while collapsed so that expanding reuses
	 * them instead of rebuilding them.
	 */
	private List<View> hideSubFloorList = new ArrayList<View>();
	private SubCommentsViewFactory subCommontsViewFactory;
	/**
	 * Kept across the rebuild in addSubFloorView, so a newly added reply does not collapse an
	 * expanded list.
	 */
	private boolean isExtend = false;
	private boolean needExtendSubFloor = false;
	
	public FloorView(Context context) {
		super(context);
	}

	public FloorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setCommontClickListener(CommentViewClickListener commontClickListener){
		this.commontClickListener = commontClickListener;
	}
	
	public void setSubCommonts(List<SubCommontsModel> subCommonts){
		this.subCommonts = subCommonts;
	}
	
	public void setSubCommontsViewFactory(SubCommentsViewFactory subCommontsViewFactory){
		this.subCommontsViewFactory = subCommontsViewFactory;
	}
	
	public void setNeedExtendSubFloor(boolean needExtendSubFloor){
		this.needExtendSubFloor = needExtendSubFloor;
	}
	
	public void init(){
		// subCommonts must be set first; a null list throws here.
		int size = subCommonts.size();
		if(needExtendSubFloor){
			// With 5 replies, two are added, three go to hideSubFloorList, and the toggle reports
			// 3 hidden. Two or fewer replies are all shown with no toggle.
			if(size > 2){
				View view = subCommontsViewFactory.createSubFoorView(subCommonts.get(0), this, commontClickListener);
				addView(view);
				view = subCommontsViewFactory.createSubFoorView(subCommonts.get(1), this, commontClickListener);
				addView(view);
				for(int i = 2; i < subCommonts.size(); i++){
					View hideFloorView = subCommontsViewFactory.createSubFoorView(subCommonts.get(i), this, commontClickListener);
					hideSubFloorList.add(hideFloorView);
				}
				if(isExtend){
					hideView = subCommontsViewFactory.createHideFoorView(this, this,size - 2,false);
					for(View subFloor: hideSubFloorList){
						addView(subFloor);
					}
				}else{
					// The last argument true makes the toggle start on its expand label, which
					// matches the collapsed state.
					hideView = subCommontsViewFactory.createHideFoorView(this, this,size - 2,true);
				}
				addView(hideView);
				// The toggle is the last child, so index count-2 is the last reply. Collapsed with
				// 5 replies gives 3 children, and index 1, the second reply, loses its divider.
				int morenCount = getChildCount();
				if(morenCount >= 2){
					clearViewDivider(morenCount - 2);
				}
			}else{
				addAllSubFloorAView();
			}
		}else{
			addAllSubFloorAView();
		}
	}
	
	private void addAllSubFloorAView(){
		for(int i = 0 ; i < subCommonts.size(); i++){
			View view = subCommontsViewFactory.createSubFoorView(subCommonts.get(i), this, commontClickListener);
			addView(view);
		}
		int morenCount = getChildCount();
		// There is no toggle row here, so the last child is the last reply.
		if(morenCount >= 1){
			clearViewDivider(morenCount - 1);
		}
	}

	@Override
	public void changehideViewState(boolean state) {
		isExtend = state;
		if(isExtend){
			MobclickAgent.onEvent(getContext(), "2_3_3_11");
			// The toggle is removed, the previous last reply gets its divider back, the hidden
			// replies are appended, and the toggle is re-added, so it stays at the bottom.
			removeView(hideView);
			View view = getChildAt(getChildCount()-1);
			if(view != null){
				view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
			}
			for(View subFloor: hideSubFloorList){
				addView(subFloor);
			}
			addView(hideView);
		}else{
			MobclickAgent.onEvent(getContext(), "2_3_3_11_1");
			// Collapsing leaves the first two replies plus the toggle.
			for(View subFloor: hideSubFloorList){
				removeView(subFloor);
			}
		}
		// Both branches leave the toggle as the last child, so count-2 again finds the last reply.
		int morenCount = getChildCount();
		if(morenCount >= 2){
			clearViewDivider(morenCount - 2);
		}
	}
	
	private void clearViewDivider(int pos){
		View view = getChildAt(pos);
		if(view != null){
			view.findViewById(R.id.view_divider).setVisibility(View.GONE);
		}
	}
	
	public void addSubFloorView(SubCommontsModel subCommontsModel){
		if(subCommonts == null){
			subCommonts = new ArrayList<SubCommontsModel>();
		}
		subCommonts.add(subCommontsModel);
		Log.e("currentPoint",subCommonts.size()+"  添加");
		// Clearing both the list and the children before init keeps the rebuild from duplicating
		// views.
		hideSubFloorList.clear();
		removeAllViews();
		init();
	}
	
	/**
	 * Only empties the list; views already added as children stay attached.
	 */
	public void clearHideViews(){
		hideSubFloorList.clear();
	}
}
