/*
 * Keeps a comment box and its send label in step: on every text change it restyles the label as
 * active or idle and caps the box at 500 characters.
 */
package com.android.cheyooh.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

public class EditTextWatcher implements TextWatcher{
	private EditText mCommontEditText;
	private TextView mSendTv;
	private Context mContext;
	
	public EditTextWatcher(Context context,EditText commontEditText, TextView sendTv) {
		mContext = context;
		this.mCommontEditText = commontEditText;
		this.mSendTv = sendTv;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the stored EditText rather than the Editable argument, so the watcher must be
		// attached to that same field.
		String content = mCommontEditText.getText().toString();
		int length = content.length();
		if (length > 0) {
			mSendTv.setBackgroundResource(R.drawable.comment_send_bg);
			mSendTv.setTextColor(mContext.getResources().getColor(
					R.color.dialog_button_clolor));
			// Truncating calls setText, which fires this watcher again; that second pass sees
			// exactly 500 characters and takes the branch below, which puts the cursor at the end.
			// Example: pasting up to 520 characters keeps the first 500.
			if (length > 500) {
				mCommontEditText.setSelection(500);
				mCommontEditText.setText(content.subSequence(0, 500));
			} else if (length == 500) {
				mCommontEditText.setSelection(500);
			}
		} else {
			// Empty text restores the idle background and the grey label color.
			mSendTv.setBackgroundResource(R.drawable.comment_send_bg_normal);
			mSendTv.setTextColor(mContext.getResources().getColor(
					R.color.color_828282));
		}
	}

}
