/*
 * Builds and immediately shows a full-screen guide overlay, revealing one of two images chosen by
 * the type constant; any other type value shows neither. The newest dialog is kept in the static
 * loadingDialog, which hideLoadingDialog cancels; tapping the overlay, pressing back or touching
 * outside also cancels it.
 */
package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.cheyooh.vb.R;

/**
 * 引导对话框
 */
public class GuideDialog {

	/**
	 * 首次登陆引导
	 */
	public static final int SIGN_ALREADY_LOGIN_GUIDE = 1;

	/**
	 * 首次未登陆引导
	 */
	public static final int SIGN_NOT_LOGIN_GUIDE = 2;

	public static Dialog loadingDialog;

	/**
	 * 显示引导对话框
	 * 
	 * @param context 上下文
	 * @param type : 类型
	 */
	public static Dialog createLoadingDialog(final Context context, int type) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_guide, null);
		if (type == SIGN_ALREADY_LOGIN_GUIDE) {
			ImageView ivLogin = (ImageView) v.findViewById(R.id.iv_isfirst_login);
			ivLogin.setVisibility(View.VISIBLE);
		} else if (type == SIGN_NOT_LOGIN_GUIDE) {
			ImageView ivNotLogin = (ImageView) v.findViewById(R.id.iv_isfirst_not_login);
			ivNotLogin.setVisibility(View.VISIBLE);
		}

		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rl_guide_dialog);
		// Overwrites any earlier reference, so hideLoadingDialog can only reach the most recent
		// dialog.
		loadingDialog = new Dialog(context, R.style.Dialog_Fullscreen);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingDialog.cancel();
			}
		});
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setContentView(v);
		loadingDialog.show();

		return loadingDialog;
	}

	public static void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
}
