/*
 * Builds the toggle row under a comment's replies, which lets the user expand or collapse the
 * hidden replies. The row holds two labels, and only one is visible at a time: an expand label
 * with the hidden count formatted into its text, and a collapse label. A click swaps which label
 * shows and passes the new state to the HideViewState callback, and that callback adds or removes
 * the reply views. crateHideView must run before any click, because it inflates the layout and
 * wires both labels.
 */
package com.android.cheyooh.view.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

public class CommentHideView implements View.OnClickListener{
	private LayoutInflater mInflater;
	private View view;
	private TextView extendCommonts;
	private TextView contractCommonts;
	private int size;
	/**
	 * True shows the expand label first, meaning the replies start collapsed; false shows the
	 * collapse label.
	 */
	private boolean showExtend;
	private HideViewState hideViewState;
	public CommentHideView(LayoutInflater mInflater, HideViewState hideViewState , int hideCommontSize, boolean showExtend){
		this.mInflater = mInflater;
		this.hideViewState = hideViewState;
		this.size = hideCommontSize;
		this.showExtend = showExtend;
	}
	
	public View crateHideView(){
		view = mInflater.inflate(R.layout.layout_commonts_hide, null);
		initView();
		return view;
	}
	
	private void initView(){
		extendCommonts = (TextView)view.findViewById(R.id.tv_extend_sub);
		contractCommonts = (TextView)view.findViewById(R.id.tv_contract_sub);
		// size is formatted into the more_commonts string, so a row hiding 3 replies shows that
		// count.
		extendCommonts.setText(mInflater.getContext().getResources().getString(R.string.more_commonts, size));
		extendCommonts.setOnClickListener(this);
		contractCommonts.setOnClickListener(this);
		if(showExtend){
			extendCommonts.setVisibility(View.VISIBLE);
			contractCommonts.setVisibility(View.GONE);
		}else{
			extendCommonts.setVisibility(View.GONE);
			contractCommonts.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_extend_sub:
			// Passes true to ask the callback to expand, then shows the collapse label so the next
			// click reverses it.
			hideViewState.changehideViewState(true);
			extendCommonts.setVisibility(View.GONE);
			contractCommonts.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_contract_sub:
			hideViewState.changehideViewState(false);
			extendCommonts.setVisibility(View.VISIBLE);
			contractCommonts.setVisibility(View.GONE);
			break;
		}
	}
	
	public interface HideViewState{
		/**
		 * state ture为展开状态 false为收缩原始状态
		 * @param state
		 */
		public void changehideViewState(boolean state);
	}
}
