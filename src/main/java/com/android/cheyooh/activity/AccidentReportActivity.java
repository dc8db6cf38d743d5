package com.android.cheyooh.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 工具箱的事故快报: 轻微事故的处理步骤, 以及拨打交通事故报警电话
 */
public class AccidentReportActivity extends BaseActivity implements TitleBarLayout.TitleBarListener {

	private static final String ACCIDENT_PHONE = "122";

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_accident_report;
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView() {
		ListView steps = (ListView) findViewById(R.id.accident_report_steps);
		steps.setAdapter(new ArrayAdapter<String>(this, R.layout.maintenance_knowledge_item_layout,
				R.id.maintenance_knowledge_item_layout_name, getResources().getStringArray(R.array.accident_report_steps)));
		findViewById(R.id.accident_report_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ACCIDENT_PHONE));
				try {
					startActivity(dial);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitle() {
		((TitleBarLayout) findViewById(R.id.title_layout)).setTitleBarListener(this);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onNaviItemClick(int position) {
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onCloseClick() {
	}
}
