/*
 * Stateless helper that builds reply rows, the fold toggle row and a divider, each using a
 * LayoutInflater taken from the parent's context. parent only supplies the context, and no
 * returned view is attached to it, so callers add the views themselves.
 */
package com.android.cheyooh.view.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.vb.R;

public class SubCommentsViewFactory {

	public SubCommentsViewFactory(){
	}

	public View createSubFoorView(SubCommontsModel subCommontsModel,
			ViewGroup parent, CommentViewClickListener commontClickListener) {
		LayoutInflater mInflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SubFloorView subFloorview = new SubFloorView(subCommontsModel, mInflater, commontClickListener);
		return subFloorview.crateSubFloorView();
	}
	
	/**
	 * isExpanded becomes CommentHideView's showExtend, so true shows the expand label, which is
	 * the collapsed state; FloorView passes true when it is not extended.
	 */
	public View createHideFoorView(ViewGroup parent, CommentHideView.HideViewState hideViewState, int hideCommontSize,boolean isExpanded){
		LayoutInflater mInflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CommentHideView hideView = new CommentHideView(mInflater,hideViewState,hideCommontSize,isExpanded);
		return hideView.crateHideView();
	}
	
	public View createDividerView(ViewGroup parent){
		LayoutInflater mInflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return mInflater.inflate(R.layout.layout_divider_view, null);
	}
}
