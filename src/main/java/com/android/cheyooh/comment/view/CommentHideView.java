/*
 * Builds a bar that toggles sub-comments: one label offers more comments with a count formatted
 * in, the other collapses them. Only one label shows at a time; a tap reports the new state to
 * HideViewState and swaps the labels. crateHideView must run before any click, since it fills the
 * label fields.
 */
package com.android.cheyooh.comment.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

public class CommentHideView implements View.OnClickListener {

	private LayoutInflater mInflater;
	private TextView extendCommonts;
	private TextView contractCommonts;
	private View view;

	private HideViewState hideViewState;

	/**
	 * Count substituted into the more_commonts string; showExtend picks which label starts
	 * visible.
	 */
	private int size;
	private boolean showExtend;

	public CommentHideView(LayoutInflater inflater, HideViewState hideViewState, int size, boolean showExtend) {
		this.mInflater = inflater;
		this.hideViewState = hideViewState;
		this.size = size;
		this.showExtend = showExtend;
	}

	public View crateHideView() {
		view = mInflater.inflate(R.layout.layout_commonts_hide, null);
		initView();
		return view;
	}

	private void initView() {
		extendCommonts = (TextView) view.findViewById(R.id.tv_extend_sub);
		contractCommonts = (TextView) view.findViewById(R.id.tv_contract_sub);
		extendCommonts.setText(mInflater.getContext().getResources().getString(R.string.more_commonts, size));
		extendCommonts.setOnClickListener(this);
		contractCommonts.setOnClickListener(this);

		if (showExtend) {
			extendCommonts.setVisibility(View.VISIBLE);
			contractCommonts.setVisibility(View.GONE);
		} else {
			extendCommonts.setVisibility(View.GONE);
			contractCommonts.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case reports first and then swaps labels, so the bar always offers the opposite of
		// the action just taken.
		switch (v.getId()) {
		case R.id.tv_extend_sub:
			hideViewState.changehideViewState(true);
			extendCommonts.setVisibility(View.GONE);
			contractCommonts.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_contract_sub:
			hideViewState.changehideViewState(false);
			extendCommonts.setVisibility(View.VISIBLE);
			contractCommonts.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Receives true when the expand label is tapped and false when the collapse label is tapped.
	 */
	public interface HideViewState {
		public void changehideViewState(boolean showExtend);
	}

}
