/*
 * Creates CommentView objects for top-level comments in two modes. In the list mode,
 * addCommomtsView builds a view for each non-null model and appends it to the container in list
 * order. It also keeps each CommentView so callers can reach it through getCommontsView. In the
 * single mode, createCommontView returns a CommentView whose view is not built yet; the caller
 * must call its createCommontView.
 */
package com.android.cheyooh.view.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.cheyooh.Models.home.FatherCommontsModel;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

public class CommentsViewsFactory {
	private LayoutInflater mInflater;
	private List<FatherCommontsModel> mCommonts;
	private LinearLayout mContainer;
	private FatherCommontsModel mFatherCommontsModel;
	/**
	 * Grows with every addCommomtsView call and is never cleared here, so a second call appends
	 * duplicate views to both this list and the container.
	 */
	private List<CommentView> mCommontsView = new ArrayList<CommentView>();
	private CommentViewClickListener mCommontClickListener;
	private boolean isSubNeedExtend = false;
	
	public CommentsViewsFactory(){
		
	}
	/**
	 * 此方法不执行 addCommomtsView()操作 
	 * @param fatherCommontsModel
	 * @param mInflater
	 * @param commontClickListener
	 */
	public CommentsViewsFactory(FatherCommontsModel fatherCommontsModel, LayoutInflater mInflater, CommentViewClickListener commontClickListener,boolean isSubNeedExtend){
		this.mFatherCommontsModel = fatherCommontsModel;
		this.mInflater = mInflater;
		this.mCommontClickListener = commontClickListener;
		this.isSubNeedExtend = isSubNeedExtend;
	}
	
	public CommentsViewsFactory(List<FatherCommontsModel> mCommonts, LinearLayout mContainer, LayoutInflater mInflater, CommentViewClickListener commontViewClickListener,boolean isSubNeedExtend){
		this.mCommonts = mCommonts;
		this.mContainer = mContainer;
		this.mInflater = mInflater;
		this.mCommontClickListener = commontViewClickListener;
		this.isSubNeedExtend = isSubNeedExtend;
	}
	
	public void addCommomtsView(){
		// Needs the list constructor; if mCommonts or mContainer is null, this throws a
		// NullPointerException.
		for(FatherCommontsModel fatherCommont: mCommonts){
			if(fatherCommont != null){
				CommentView commontView = new CommentView(fatherCommont,mInflater,mCommontClickListener,isSubNeedExtend);
				mCommontsView.add(commontView);
				mContainer.addView(commontView.createCommontView());
			}
		}
	}
	
	/**
	 * Uses the inflater argument rather than the field, so it also works after the no-argument
	 * constructor.
	 */
	public View createMoreView(LayoutInflater mInflater){
		return mInflater.inflate(R.layout.layout_load_more, null);
	}
	
	public CommentView createCommontView(){
		CommentView commontView = new CommentView(mFatherCommontsModel,mInflater,mCommontClickListener,isSubNeedExtend);	
		return commontView;
	}

	public List<CommentView> getCommontsView(){
		return this.mCommontsView;
	}
}
