package com.android.cheyooh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 评论输入框: 输入法显示时按返回键收起输入法, 会通知 InputMethodHideListener
 */
public class CommentEditText extends EditText {

	private InputMethodHideListener mListener;

	public CommentEditText(Context context) {
		super(context);
	}

	public CommentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setInputMethodHideListener(InputMethodHideListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
			mListener.hideInputMethod();
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public interface InputMethodHideListener {
		/** 返回键收起了输入法 */
		void hideInputMethod();
	}
}
