/*
 * Single-button message dialog: the constructor inflates the layout, and the caller fills in the
 * title, the content and the button's text and action.
 */
package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

/**
 * 提示对话框
 */
public class HintDialog extends Dialog {

	private TextView mTitleTv; // 标题TextView
	private TextView mContentTv; // 内容TextView
	private Button mConfirmButton; // 确定按钮

	public HintDialog(Context context) {
		super(context, R.style.custom_dialog_theme);
		init();
	}

	private void init() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		this.setContentView(R.layout.dialog_hint); // 设置内容视图

		// 获取各控件
		mTitleTv = (TextView) findViewById(R.id.hint_dialog_title_tv);
		mContentTv = (TextView) findViewById(R.id.hint_dialog_content_tv);
		mConfirmButton = (Button) findViewById(R.id.hint_dialog_button1);
	}

	public void setContent(String content) {
		// Null or empty content is ignored, leaving whatever text the layout or an earlier call
		// put there.
		if (content != null && !"".equals(content)) {
			mContentTv.setText(content);
		}
	}

	/**
	 * 显示对话框标题
	 * 
	 * @param string
	 */
	public void showTitle(String string) {
		mTitleTv.setText(string);
	}

	/**
	 * 设置按钮文本和点击事件
	 * 
	 * @param s
	 * @param listener
	 */
	public void setOnClickListener(String s, View.OnClickListener listener) {
		mConfirmButton.setText(s);
		// Nothing here dismisses the dialog, so the button closes it only if the given listener
		// does so.
		mConfirmButton.setOnClickListener(listener);
	}
}
