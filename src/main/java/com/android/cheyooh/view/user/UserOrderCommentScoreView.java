package com.android.cheyooh.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.cheyooh.vb.R;

/**
 * 订单评价的五星打分: 点击第 n 颗星得 n 分, 未打分时为 0
 */
public class UserOrderCommentScoreView extends LinearLayout implements View.OnClickListener {

	private static final int[] STAR_IDS = { R.id.user_order_comment_score_1, R.id.user_order_comment_score_2,
			R.id.user_order_comment_score_3, R.id.user_order_comment_score_4, R.id.user_order_comment_score_5 };

	private ImageView[] mStars = new ImageView[STAR_IDS.length];
	private int mScore = 0;

	public UserOrderCommentScoreView(Context context) {
		this(context, null);
	}

	public UserOrderCommentScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_IDS.length; i++) {
			mStars[i] = new ImageView(context);
			mStars[i].setId(STAR_IDS[i]);
			mStars[i].setImageResource(R.drawable.mall_score_star_b_bg);
			mStars[i].setOnClickListener(this);
			addView(mStars[i]);
		}
	}

	public int getScore() {
		return mScore;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < STAR_IDS.length; i++) {
			if (v.getId() == STAR_IDS[i]) {
				mScore = i + 1;
			}
		}
		for (int i = 0; i < mStars.length; i++) {
			mStars[i].setImageResource(i < mScore ? R.drawable.mall_score_star_b_p : R.drawable.mall_score_star_b_bg);
		}
	}
}
