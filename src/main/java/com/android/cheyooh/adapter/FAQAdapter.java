package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

/**
 * 常见问题列表: 每行一个问题, 点击展开/收起答案; specialIndex 那一行的答案下附一张图片
 */
public class FAQAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int[] mQuestionIds;
	private int[] mAnswerIds;
	private int mSpecialIndex;
	private int mSpecialDrawable;
	/** 展开答案的行, -1 表示都不展开 */
	private int mShowIndex = -1;

	public FAQAdapter(Context context, int[] questionIds, int[] answerIds, int specialIndex, int specialDrawable) {
		mInflater = LayoutInflater.from(context);
		mQuestionIds = questionIds;
		mAnswerIds = answerIds;
		mSpecialIndex = specialIndex;
		mSpecialDrawable = specialDrawable;
	}

	/** 展开 position 的答案, 已展开时收起 */
	public void showAnswer(int position) {
		mShowIndex = mShowIndex == position ? -1 : position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mQuestionIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mQuestionIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_faq_list, null);
			holder = new ViewHolder();
			holder.question = (TextView) convertView.findViewById(R.id.faq_item_question_tv);
			holder.answerLayout = convertView.findViewById(R.id.faq_item_answer_layout);
			holder.answer = (TextView) convertView.findViewById(R.id.faq_item_answer_tv);
			holder.image = (ImageView) convertView.findViewById(R.id.faq_item_answer_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.question.setText(mQuestionIds[position]);
		holder.answer.setText(mAnswerIds[position]);
		holder.answerLayout.setVisibility(position == mShowIndex ? View.VISIBLE : View.GONE);
		if (position == mSpecialIndex) {
			holder.image.setImageResource(mSpecialDrawable);
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView question;
		View answerLayout;
		TextView answer;
		ImageView image;
	}
}
