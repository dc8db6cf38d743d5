/*
 * Shows a single text message. getIntentData reads the title, content and origin from the intent
 * and uses a fixed invalid-content notice when the content is empty, and initData puts the title
 * and content into the two text views. The title-bar back button passes the origin to
 * PushReceiver.gotoHomePageActivity before finishing, while close only finishes.
 */
package com.android.cheyooh.push;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;

public class MsgContentActivity extends BaseActivity implements TitleBarListener {

	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String FROM = "from";

	private String mTitle;
	private String mContent;
	
	/**
	 * Origin read from the FROM extra, defaulting to 0 when absent; it is used only when the back
	 * button is clicked.
	 */
	private int mFromWhere = 0;
	
	TextView titleTextView;
	TextView contentTextView;
	
	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra(KEY_TITLE);
		mContent = intent.getStringExtra(KEY_CONTENT);
		mFromWhere = intent.getIntExtra(FROM, 0);

		// An empty or missing content extra is replaced, so the body view never shows blank text.
		if (TextUtils.isEmpty(mContent)) {
			mContent = "内容无效！";
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_msg_content;
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.msg_content_title_tv);
		contentTextView = (TextView) findViewById(R.id.msg_content_tv);
	}

	@Override
	protected void initData() {
		titleTextView.setText(mTitle);
		// The leading spaces indent the first line of the body text.
		contentTextView.setText("        " + mContent);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.showNavigation(false);
		titleLayout.setTitleBarListener(this);
		// The navigation area is hidden and the title is set to a fixed message label, whatever
		// title the intent carries.
		titleLayout.setTitleText(R.string.message);
	}
	
    @Override
    public void onCloseClick()
    {
        finish();
    }
    
    @Override
    public void onBackClick()
    {
        PushReceiver.gotoHomePageActivity(mContext, mFromWhere);
        finish();
    }

    @Override
    public void onNaviItemClick(int index)
    {
        
    }
    
    @Override
    public void onActionClick()
    {
    }
}
