/*
 * Collects four scores and a text review for one order and posts them with
 * UserOrderCommentNetEngine. Submit first checks that no score is zero, then builds a query string
 * from the order id, the scores and the name flag, starts a NetTask on a new Thread and shows a
 * progress dialog. The task callbacks hide the dialog, then either finish on error code 0 or show
 * a failure toast. Cancelling the dialog cancels a running task, and a text watcher shows how many
 * of 140 characters are left.
 */
package com.android.cheyooh.activity.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.user.UserOrderCommentNetEngine;
import com.android.cheyooh.network.resultdata.SimpleBaseResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.user.UserOrderCommentScoreView;

public class UserOrderCommentActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener, TextWatcher, NetTask.NetTaskListener{

	private Button submitBtn;
	private EditText edit;
	private TextView textSurplus;
	private UserOrderCommentScoreView proScore;
	private UserOrderCommentScoreView condScore;
	private UserOrderCommentScoreView skillScore;
	private UserOrderCommentScoreView serverScore;
	
	private NetTask mNetTask;
	private ProgressDialog progressDialog;
	
	/**
	 * Read from the ORDER_ID extra in getIntentData.
	 */
	private String orderId;
	/**
	 * Sent as showName; it starts at 1 and then follows the checkbox, with checked giving 1 and
	 * unchecked giving 0.
	 */
	private int isNoName=1;//1表示否,0表示是匿名
	
	public static final String ORDER_ID="order_id";
	
	@Override
	protected int getLayoutResId() {
		return R.layout.user_order_comment_activity;
	}

	@Override
	protected void getIntentData() {
		Intent intent=getIntent();
		if(intent!=null){
			orderId=intent.getStringExtra(ORDER_ID);
		}
	}

	@Override
	protected void initView() {
		proScore=(UserOrderCommentScoreView) findViewById(R.id.user_order_comment_score_product);
		condScore=(UserOrderCommentScoreView) findViewById(R.id.user_order_comment_score_condition);
		skillScore=(UserOrderCommentScoreView) findViewById(R.id.user_order_comment_score_skill);
		serverScore=(UserOrderCommentScoreView) findViewById(R.id.user_order_comment_score_server);
		proScore.setOnClickListener(this);
		condScore.setOnClickListener(this);
		skillScore.setOnClickListener(this);
		serverScore.setOnClickListener(this);
		submitBtn=(Button)findViewById(R.id.user_order_comment_submit);
		submitBtn.setOnClickListener(this);
		textSurplus=(TextView)findViewById(R.id.user_order_comment_textSurplus);
		edit=(EditText) findViewById(R.id.user_order_comment_edit);
		edit.addTextChangedListener(this);
		CheckBox check=(CheckBox) findViewById(R.id.user_order_comment_check);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isNoName=1;
				}else{
					isNoName=0;
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout=(TitleBarLayout) findViewById(R.id.titleBar);
		titleLayout.setTitleText(R.string.user_order_comment);
		titleLayout.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.user_order_comment_submit){
			submit();
		}
	}
	
	private void submit(){
		if(checkScore()){
			// The review text goes to the engine separately from the query string.
			String content=edit.getText().toString();
			String param=buildParam();
			UserOrderCommentNetEngine engine=new UserOrderCommentNetEngine(param, content);
			mNetTask = new NetTask(this, engine, 0);
			mNetTask.setListener(this);
			Thread thread = new Thread(mNetTask);
			thread.start();
			showProgressDialog("正在晒单...");
		}
	}
	
	/**
	 * Example: order "A1" with product 5, condition 4, skill 3, server 2 and the box checked gives
	 * "&orderId=A1&geneComment=5&enviComment=4&attrComment=2&techComment=3&showName=1", so the
	 * server score maps to attrComment and the skill score to techComment.
	 */
	private String buildParam(){
		String param="&orderId="+orderId;
		param+="&geneComment="+proScore.getScore();
		param+="&enviComment="+condScore.getScore();
		param+="&attrComment="+serverScore.getScore();
		param+="&techComment="+skillScore.getScore();
		param+="&showName="+isNoName;
		return param;
	}
	
	/**
	 * Checks product, condition, server, then skill, and reports only the first score found at
	 * zero; the toast puts that score's label in front of the "not selected" text.
	 */
	private boolean checkScore(){
		boolean flag=true;
		String tip=getString(R.string.user_order_comment_score_noselect);
		if(proScore.getScore()==0){
			tip=getString(R.string.user_order_comment_score_product)+tip;
			flag=false;
		}else if(condScore.getScore()==0){
			tip=getString(R.string.user_order_comment_score_condition)+tip;
			flag=false;
		}else if(serverScore.getScore()==0){
			tip=getString(R.string.user_order_comment_score_server)+tip;
			flag=false;
		}else if(skillScore.getScore()==0){
			tip=getString(R.string.user_order_comment_score_skill)+tip;
			flag=false;
		}
		if(!flag){
			Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
		}
		return flag;
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onNaviItemClick(int position) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Remaining = 140 minus the current length, e.g. 100 typed characters shows 40; the limit
		// toast fires only when the length is exactly 140.
		int textCount=140-s.length();
		if(textCount==0){
			Toast.makeText(this, R.string.user_order_comment_max_tip, Toast.LENGTH_LONG).show();
		}
		textSurplus.setText(""+textCount);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		// Tag 0 matches the task created in submit.
		if(tag==0){
			hideProgressDialog();
			SimpleBaseResultData result=(SimpleBaseResultData) engine.getResultData();
			// Error code 0 closes the screen; otherwise a failure toast appears, and since the
			// dialog is already hidden the user can submit again.
			if(result.getErrorCode()==0){
				finish();
			}else{
				Toast.makeText(this, R.string.user_order_comment_submit_fail, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		hideProgressDialog();
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		hideProgressDialog();
	}
	
	/**
	 * The dialog is created once and reused, so later calls only change its message; a null msg
	 * falls back to loading_wait. Touching outside does not dismiss it, but a cancel such as the
	 * back key stops the task if it is still running.
	 */
	private void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (mNetTask != null && mNetTask.isTaskRunning()) {
						mNetTask.cancel();
					}
				}
			});
		}
		if (msg == null) {
			progressDialog.setMessage(getString(R.string.loading_wait));
		} else {
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void hideProgressDialog() {
		// The check makes a call when the dialog was never created or is already hidden do
		// nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
