/*
 * Creates CommentView objects in two modes: from a list, building each non-null model into a view
 * and appending it to a container, or from a single model, returning an unbuilt CommentView. Which
 * constructor was used decides which methods can run without null fields.
 */
package com.android.cheyooh.comment.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.cheyooh.Models.FatherCommontsModel;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

public class CommentsViewsFactory {

	private List<FatherCommontsModel> mCommonts;
	private CommentViewClickListener mCommontClickListener;
	/**
	 * Every CommentView built by addCommomtsView, in container order; it only grows.
	 */
	private List<CommentView> mCommontsView = new ArrayList<CommentView>();

	private FatherCommontsModel fatherCommontsModel;
	private LinearLayout mContainer;
	private LayoutInflater mInflater;
	private boolean isSubNeedExtend = false;

	public CommentsViewsFactory(FatherCommontsModel fatherCommontsModel, LayoutInflater mInflater,
			CommentViewClickListener commontViewClickListener, boolean isSubNeedExtend) {
		this.fatherCommontsModel = fatherCommontsModel;
		this.mInflater = mInflater;
		this.mCommontClickListener = commontViewClickListener;
		this.isSubNeedExtend = isSubNeedExtend;
	}

	public CommentsViewsFactory(List<FatherCommontsModel> mCommonts, LinearLayout mContainer, LayoutInflater mInflater,
			CommentViewClickListener commontViewClickListener, boolean isSubNeedExtend) {
		this.mCommonts = mCommonts;
		this.mContainer = mContainer;
		this.mInflater = mInflater;
		this.mCommontClickListener = commontViewClickListener;
		this.isSubNeedExtend = isSubNeedExtend;
	}

	/**
	 * Leaves every reference null; only createMoreView, which takes its own inflater, works from
	 * this state.
	 */
	public CommentsViewsFactory() {

	}

	public void addCommomtsView() {
		// Needs the list constructor; null entries are skipped, and a second call adds another
		// copy of every view to both the list and the container.
		for (FatherCommontsModel commonts : mCommonts) {
			if (commonts != null) {
				CommentView commontView = new CommentView(commonts, mInflater, mCommontClickListener,
						isSubNeedExtend);
				mCommontsView.add(commontView);
				mContainer.addView(commontView.createCommontView());
			}

		}
	}

	public View createMoreView(LayoutInflater mInflater) {
		View view = mInflater.inflate(R.layout.layout_load_more, null);
		return view;
	}

	/**
	 * The returned object is not inflated yet; the caller must call its createCommontView to get a
	 * view.
	 */
	public CommentView createCommontView() {
		CommentView commentView = new CommentView(fatherCommontsModel, mInflater, mCommontClickListener,
				isSubNeedExtend);
		return commentView;
	}

	public List<CommentView> getCommontsView() {
		return mCommontsView;
	}

}
