/*
 * Lets the user correct vehicle details that failed validation, taking the error data in the
 * constructor. init shows the reason and up to four input rows, for vin, vfn, rn and owner, each
 * visible only when the data's rule asks for it and prefilled with the value already held. Callers
 * wire the two buttons through the chained setters, read the edited values with the getters and
 * can get back the original data object.
 */
package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.network.resultdata.violate.ParamErrorResultData;
import com.android.cheyooh.vb.R;

public class ParamErrorDialog extends Dialog {

	private EditText mVinEdt;
	private EditText mVfnEdt;
	private EditText mRnEdt;
	private EditText mOwnerEdt;
	private Button mBtn1;
	private Button mBtn2;
	private ParamErrorResultData mData;

	public ParamErrorDialog(Context context, ParamErrorResultData mParamErrorInfoData) {
		super(context, R.style.custom_dialog_theme);
		// Stored before init because init reads it to decide which rows to show.
		mData = mParamErrorInfoData;
		init();
	}

	private void init() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		this.setContentView(R.layout.layout_violate_param_error); // 设置内容视图

		// With null data no view is looked up, so the edit and button fields stay null and the
		// getters and listener setters would throw NullPointerException; a non-null object is
		// needed for a usable dialog.
		if (null != mData) {
			TextView reasonTv = (TextView) findViewById(R.id.param_dialog_error_hint_tv);

			LinearLayout vinLayout = (LinearLayout) findViewById(R.id.param_dialog_vin_layout);
			mVinEdt = (EditText) findViewById(R.id.param_dialog_vin_edt);
			LinearLayout vfnLayout = (LinearLayout) findViewById(R.id.param_dialog_vfn_layout);
			mVfnEdt = (EditText) findViewById(R.id.param_dialog_vfn_edt);
			LinearLayout rnLayout = (LinearLayout) findViewById(R.id.param_dialog_rn_layout);
			mRnEdt = (EditText) findViewById(R.id.param_dialog_rn_edt);
			LinearLayout ownerLayout = (LinearLayout) findViewById(R.id.param_dialog_owner_layout);
			mOwnerEdt = (EditText) findViewById(R.id.param_dialog_owner_edt);
			mBtn1 = (Button) findViewById(R.id.param_dialog_button1);
			mBtn2 = (Button) findViewById(R.id.param_dialog_button2);

			// 设置提示语
			if (null != mData.getReason() && !mData.getReason().trim().equals("")) {
				reasonTv.setVisibility(View.VISIBLE);
				reasonTv.setText(mData.getReason());
			} else {
				reasonTv.setVisibility(View.GONE);
			}

			// 是否显示VIN
			if (mData.getRule().hasVinRule()) {
				mVinEdt.setHint(mData.getRule().getVinInputHint()); // 设置输入提示信息
				mVinEdt.setText(mData.getVin()); // 设置输入值
				vinLayout.setVisibility(View.VISIBLE);
			} else {
				vinLayout.setVisibility(View.GONE);
			}

			// 是否显示发动机号
			if (mData.getRule().hasVfnRule()) {
				mVfnEdt.setHint(mData.getRule().getVfnInputHint()); // 设置输入提示信息
				mVfnEdt.setText(mData.getVfn()); // 设置输入值
				vfnLayout.setVisibility(View.VISIBLE);
			} else {
				vfnLayout.setVisibility(View.GONE);
			}

			// 是否显示行驶证编号
			if (mData.getRule().hasRnRule()) {
				mRnEdt.setHint(mData.getRule().getRnInputHint()); // 设置输入提示信息
				mRnEdt.setText(mData.getRn()); // 设置输入值
				rnLayout.setVisibility(View.VISIBLE);
			} else {
				rnLayout.setVisibility(View.GONE);
			}

			// 是否显示车主姓名
			if (mData.getRule().hasOwnerRule()) {
				mOwnerEdt.setHint(mData.getRule().getOwnerInputHint()); // 设置输入提示信息
				mOwnerEdt.setText(mData.getOwner()); // 设置输入值
				ownerLayout.setVisibility(View.VISIBLE);
			} else {
				ownerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the current text even when the row is hidden; a hidden row was never prefilled, so
	 * it holds only what the layout gave it.
	 */
	public String getVinText() {
		return mVinEdt.getText().toString();
	}

	public String getVfnText() {
		return mVfnEdt.getText().toString();
	}

	public String getRnText() {
		return mRnEdt.getText().toString();
	}

	public String getOwnerText() {
		return mOwnerEdt.getText().toString();
	}

	/**
	 * 获取校验失败数据
	 * 
	 * @return 校验失败数据
	 */
	public ParamErrorResultData getParamErrorResultData() {
		// Returns the object passed to the constructor, not one updated with the edited values.
		return mData;
	}

	/**
	 * 设置确认按钮事件
	 * 
	 * @param listener 监听器
	 * @return this
	 */
	public ParamErrorDialog setConfirmButtonListener(android.view.View.OnClickListener listener) {
		mBtn1.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置取消按钮事件
	 * 
	 * @param listener 监听器
	 * @return this
	 */
	public ParamErrorDialog setCancelButtonListener(android.view.View.OnClickListener listener) {
		mBtn2.setOnClickListener(listener);
		return this;
	}
}
