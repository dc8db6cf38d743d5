/*
 * Shows a list of questions and answers whose content depends on the screen that opened it.
 * getIntentData reads the source code first, and initData and initTitle both branch on it. The
 * violation-help source (FROM_WZ) gets the fourteen violation questions and a violation-help
 * title. Every other source gets the six edit-car questions and the generic FAQ title. Tapping a
 * row asks the adapter to show that answer and logs the question text to analytics.
 */
package com.android.cheyooh.activity.violate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.adapter.FAQAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

public class FAQActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String FROM = "from";
	public static final int FROM_ADD_CAR = 0;
	public static final int FROM_EDIT_CAR = 1;
	public static final int FROM_WZ = 2;
	public static final int FROM_WZ_QUERY = 3;// 通过违章查询来得
	private ListView FAQListView;
	private FAQAdapter mAdapter;
	/**
	 * Question and answer arrays are paired by index, so the two arrays must keep the same length
	 * and order.
	 */
	private int[] mWzQuestionId = { R.string.wz_FAQ_1, R.string.wz_FAQ_2,
			R.string.wz_FAQ_3, R.string.wz_FAQ_4, R.string.wz_FAQ_5,
			R.string.wz_FAQ_6, R.string.wz_FAQ_7, R.string.wz_FAQ_8,
			R.string.wz_FAQ_9, R.string.wz_FAQ_10, R.string.wz_FAQ_11,
			R.string.wz_FAQ_12, R.string.wz_FAQ_13, R.string.wz_FAQ_14, };
	private int[] mWzAnswerId = { R.string.wz_FAQ_1_answer,
			R.string.wz_FAQ_2_answer, R.string.wz_FAQ_3_answer,
			R.string.wz_FAQ_4_answer, R.string.wz_FAQ_5_answer,
			R.string.wz_FAQ_6_answer, R.string.wz_FAQ_7_answer,
			R.string.wz_FAQ_8_answer, R.string.wz_FAQ_9_answer,
			R.string.wz_FAQ_10_answer, R.string.wz_FAQ_11_answer,
			R.string.wz_FAQ_12_answer, R.string.wz_FAQ_13_answer,
			R.string.wz_FAQ_14_answer, };
	private int[] mEditCarQuestionIds = {R.string.edit_FAQ_1,R.string.edit_FAQ_2,R.string.edit_FAQ_3,R.string.edit_FAQ_4,R.string.edit_FAQ_5,R.string.edit_FAQ_6};
	private int[] mEditCarAnswerIds = {R.string.edit_FAQ_1_answer,R.string.edit_FAQ_2_answer,R.string.edit_FAQ_3_answer,R.string.edit_FAQ_4_answer,R.string.edit_FAQ_5_answer,R.string.edit_FAQ_6_answer};
	/**
	 * Passed with the same drawable to the adapter for both lists.
	 */
	private int mWzFAQSpecialIndex = 1;
	/**
	 * A missing extra leaves this at FROM_ADD_CAR, which gets the edit-car questions.
	 */
	private int mFrom = FROM_ADD_CAR;
	@Override
	protected void getIntentData() {
		// Must run before initData and initTitle, because both read mFrom.
		mFrom = getIntent().getIntExtra(FROM, FROM_ADD_CAR);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_faq;
	}

	@Override
	protected void initView() {
		FAQListView = (ListView) findViewById(R.id.faq_layout_listview);

	}

	@Override
	protected void initData() {
		if (mFrom == FROM_WZ) {
			mAdapter = new FAQAdapter(this, mWzQuestionId, mWzAnswerId,
					mWzFAQSpecialIndex, R.drawable.introduce_jdc);
		} else {
			mAdapter = new FAQAdapter(this, mEditCarQuestionIds,
					mEditCarAnswerIds, mWzFAQSpecialIndex,
					R.drawable.introduce_jdc);
		}
		FAQListView.setAdapter(mAdapter);
		FAQListView.setOnItemClickListener(this);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
		title.showNavigation(false);
		if (mFrom == FROM_WZ) {
			title.setTitleText(R.string.weizhangdaiban);
		} else {
			title.setTitleText(R.string.FAQ);
		}
		title.setTitleBarListener(new TitleBarLayout.TitleBarListener() {

			@Override
			public void onNaviItemClick(int id) {
			}

			@Override
			public void onCloseClick() {

			}

			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onActionClick() {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mAdapter.showAnswer(position);
		
		// use the same question list the adapter was built from
		int[] questionIds = mFrom == FROM_WZ ? mWzQuestionId : mEditCarQuestionIds;
		String q = getString(questionIds[position]);
		// Every source other than FROM_ADD_CAR, including the two violation sources, is logged
		// with the "edit :" prefix.
		String from = "edit :";
		if(mFrom == FROM_ADD_CAR){
			from = "add :";
		}
		// The event value is the prefix plus the question text, e.g. "add :" followed by the first
		// edit-car question.
		MobclickAgent.onEvent(FAQActivity.this, "z1_3_4_6_4_1", from+q);
		return;
	}
}
