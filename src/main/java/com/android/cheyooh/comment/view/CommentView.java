/*
 * Builds the view for one parent comment: author icon, name, time, text, a like button with its
 * count, and a FloorView of nested sub-comments. createCommontView must run before anything else,
 * since it inflates the layout and then fills the view fields, data, like state and floor in that
 * order. Taps go to a CommentViewClickListener; a like tap passes this object along so the
 * listener can later call updateLikeState, which adjusts the stored count and flips the like flag.
 */
package com.android.cheyooh.comment.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.FatherCommontsModel;
import com.android.cheyooh.Models.SubCommontsModel;
import com.android.cheyooh.interfaces.CommentViewClickListener;
import com.android.cheyooh.interfaces.IUpdateLikeState;
import com.android.cheyooh.vb.R;

import java.util.List;

public class CommentView implements View.OnClickListener, IUpdateLikeState {

	private FatherCommontsModel fatherCommontsModel;
	private CommentViewClickListener commontClickListener;
	private LayoutInflater mInflater;
	private View view;
	private ImageView icon;
	private TextView name;
	private TextView date;
	private TextView content;
	private LinearLayout likeLayout;
	private TextView likeNum;
	private ImageView likeIcon;
	private FloorView floorView;
	/**
	 * Current like state, read from the model in initData and flipped only after a successful
	 * update.
	 */
	private boolean like;
	private boolean isSubFloorNeedExtend = false;

	private LinearLayout fatherCommontView;

	public CommentView(FatherCommontsModel fatherCommontsModel, LayoutInflater mInflater,
			CommentViewClickListener commontClickListener, boolean isSubFloorNeedExtend) {
		this.fatherCommontsModel = fatherCommontsModel;
		this.mInflater = mInflater;
		this.commontClickListener = commontClickListener;
		this.isSubFloorNeedExtend = isSubFloorNeedExtend;
	}

	public View createCommontView() {
		view = mInflater.inflate(R.layout.layout_connonts, null);
		initView();
		initData();
		addFloorView();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_like:
			if (commontClickListener != null) {
				// Sends 0 when already liked and 1 when not, i.e. the requested new state.
				commontClickListener.likeClick(fatherCommontsModel.getCommentId(), like ? 0 : 1, this);
			}
			break;
		case R.id.layout_father_commont:
			// No null check is needed here: initView registers this handler on the view only when
			// commontClickListener is non-null.
			commontClickListener.onCommentViewClick(fatherCommontsModel.getCommentId());
			break;
		default:
			break;
		}

	}

	private void initView() {
		icon = (ImageView) view.findViewById(R.id.iv_commonts_icon);
		name = (TextView) view.findViewById(R.id.tv_name);
		date = (TextView) view.findViewById(R.id.tv_date);
		content = (TextView) view.findViewById(R.id.comments_content);
		likeLayout = (LinearLayout) view.findViewById(R.id.layout_like);
		likeNum = (TextView) view.findViewById(R.id.like_size);
		likeIcon = (ImageView) view.findViewById(R.id.iv_like);
		floorView = (FloorView) view.findViewById(R.id.layout_floor_view);
		fatherCommontView = (LinearLayout) view.findViewById(R.id.layout_father_commont);

		// Without a listener the comment is display-only: plain background, no click handlers and
		// the top divider hidden.
		if (commontClickListener == null) {
			fatherCommontView.setBackgroundResource(R.drawable.c_list_selector_normal);
			fatherCommontView.setOnClickListener(null);
			likeLayout.setOnClickListener(null);
			view.findViewById(R.id.view_divider).setVisibility(View.GONE);
		} else {
			fatherCommontView.setBackgroundResource(R.drawable.c_list_selector);
			fatherCommontView.setOnClickListener(this);
			likeLayout.setOnClickListener(this);
			view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		name.setText(fatherCommontsModel.getName() != null ? fatherCommontsModel.getName() : "");
		date.setText(fatherCommontsModel.getTime() != null ? fatherCommontsModel.getTime() : "");
		content.setText(fatherCommontsModel.getContent());
		like = fatherCommontsModel.isLike();
		// Gender "1" gives the man icon and any other non-null value the girl icon; a null gender
		// leaves the background unset.
		if (fatherCommontsModel.getGender() != null) {
			icon.setBackgroundResource((fatherCommontsModel.getGender().equals("1") ? R.drawable.icon_man
					: R.drawable.icon_girl));
		}
		initLikeState();
	}

	private void initLikeState() {
		likeLayout.setBackgroundResource(like ? R.drawable.like : R.drawable.like_normal);
		likeIcon.setBackgroundResource(like ? R.drawable.like_ed : R.drawable.un_like);
		likeNum.setTextColor(like ? mInflater.getContext().getResources().getColor(R.color.editcar_color2) : mInflater
				.getContext().getResources().getColor(R.color.color_828282));
		likeNum.setText(fatherCommontsModel.getLikeNum());
	}

	private void addFloorView() {
		List<SubCommontsModel> subCommonts = fatherCommontsModel.getSubCommonts();
		SubCommentsViewFactory subCommentsViewFactory = new SubCommentsViewFactory();
		floorView.setSubCommontsViewFactory(subCommentsViewFactory);
		floorView.setCommontClickListener(commontClickListener);
		floorView.setNeedExtendSubFloor(isSubFloorNeedExtend);

		// A null or empty sub-comment list hides the floor and shows the top divider, even if
		// initView hid it for a null listener. Otherwise the list is set before init runs, and the
		// dividers switch to the bottom one.
		if (subCommonts == null || subCommonts.size() == 0) {
			floorView.setVisibility(View.GONE);
			view.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
			view.findViewById(R.id.view_divider_bottom).setVisibility(View.GONE);
		} else {
			floorView.setVisibility(View.VISIBLE);
			floorView.setSubCommonts(subCommonts);
			floorView.init();
			hideDividerView();
		}
	}

	public FloorView getFloorView() {
		return floorView;
	}

	public void showFloorView() {
		floorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateLikeState(boolean successful) {
		if (successful) {
			// Counts containing 万 are abbreviated and cannot be parsed, so they stay unchanged;
			// any other value must be a plain integer. Liked with "12" becomes "11"; not liked
			// with "12" becomes "13".
			if (like) {
				if (!fatherCommontsModel.getLikeNum().contains("万")) {
					int likeNum = Integer.parseInt(fatherCommontsModel.getLikeNum()) - 1;
					fatherCommontsModel.setLikeNum("" + likeNum);
				}
			} else {
				if (!fatherCommontsModel.getLikeNum().contains("万")) {
					int likeNum = Integer.parseInt(fatherCommontsModel.getLikeNum()) + 1;
					fatherCommontsModel.setLikeNum("" + likeNum);
				}
			}
			like = !like;
		}

		// Redraws in both outcomes, so a failed request just repaints the unchanged state.
		initLikeState();
	}

	/**
	 * Shows the bottom divider instead of the top one; addFloorView calls it when sub-comments
	 * exist.
	 */
	public void hideDividerView() {
		view.findViewById(R.id.view_divider).setVisibility(View.GONE);
		view.findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
	}

}
