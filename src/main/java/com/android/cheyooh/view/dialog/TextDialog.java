package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

/**
 * 文本对话框: 可选的标题, 一段文字内容, 最多两个按钮(button1 在左, button2 在右)。
 * 按钮点击只回调调用者的 listener, 由调用者决定是否关闭对话框。
 */
public class TextDialog extends Dialog {

	private TextView mTitleTv;
	private LinearLayout mContentLayout;
	private TextView mContentTv;
	private Button mButton1;
	private Button mButton2;

	public TextDialog(Context context) {
		super(context, R.style.custom_dialog_theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.dialog_bg);
		root.setMinimumWidth(UITools.dip2px(context, 280));

		mTitleTv = new TextView(context, null, 0, R.style.dialog_title);
		mTitleTv.setVisibility(View.GONE);
		root.addView(mTitleTv);

		mContentLayout = new LinearLayout(context);
		int padding = UITools.dip2px(context, 20);
		mContentLayout.setPadding(padding, padding, padding, padding);
		mContentTv = new TextView(context);
		mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mContentTv.setTextColor(context.getResources().getColor(R.color.text_color_black));
		mContentLayout.addView(mContentTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(mContentLayout);

		LinearLayout buttons = new LinearLayout(context);
		mButton1 = new Button(context, null, 0, R.style.dialog_left_button);
		mButton2 = new Button(context, null, 0, R.style.dialog_right_button);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mButton1.setVisibility(View.GONE);
		mButton2.setVisibility(View.GONE);
		buttons.addView(mButton1, lp);
		buttons.addView(mButton2, new LinearLayout.LayoutParams(lp));
		root.addView(buttons);

		setContentView(root);
	}

	public TextDialog showTitle(int resId) {
		return showTitle(getContext().getString(resId));
	}

	public TextDialog showTitle(String title) {
		mTitleTv.setText(title);
		mTitleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public TextDialog setContent(int resId) {
		return setContent(getContext().getString(resId));
	}

	public TextDialog setContent(String content) {
		mContentTv.setText(content);
		return this;
	}

	/** 内容文字的颜色 */
	public void setContentTextBg(int colorId) {
		mContentTv.setTextColor(getContext().getResources().getColor(colorId));
	}

	public void setContentGravity(int gravity) {
		mContentTv.setGravity(gravity);
	}

	/** 内容区域的内边距, 单位 dp */
	public void setLayoutPadding(int left, int top, int right, int bottom) {
		Context c = getContext();
		mContentLayout.setPadding(UITools.dip2px(c, left), UITools.dip2px(c, top), UITools.dip2px(c, right),
				UITools.dip2px(c, bottom));
	}

	public TextDialog showButton1(int resId, View.OnClickListener listener) {
		return showButton1(getContext().getString(resId), listener);
	}

	public TextDialog showButton1(String text, View.OnClickListener listener) {
		showButton(mButton1, text, listener);
		return this;
	}

	public TextDialog showButton2(int resId, View.OnClickListener listener) {
		return showButton2(getContext().getString(resId), listener);
	}

	public TextDialog showButton2(String text, View.OnClickListener listener) {
		showButton(mButton2, text, listener);
		return this;
	}

	private void showButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
