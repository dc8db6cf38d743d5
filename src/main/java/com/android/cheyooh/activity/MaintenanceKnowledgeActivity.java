package com.android.cheyooh.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

/**
 * 工具箱的保养知识: 列出各条保养知识的标题, 点开一条在对话框中显示它的内容
 */
public class MaintenanceKnowledgeActivity extends BaseActivity implements TitleBarLayout.TitleBarListener,
		AdapterView.OnItemClickListener {

	private String[] mTitles;
	private String[] mTexts;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_maintenance_knowledge;
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView() {
		mTitles = getResources().getStringArray(R.array.maintenance_knowledge_titles);
		mTexts = getResources().getStringArray(R.array.maintenance_knowledge_texts);
		ListView list = (ListView) findViewById(R.id.maintenance_knowledge_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.maintenance_knowledge_item_layout,
				R.id.maintenance_knowledge_item_layout_name, mTitles));
		list.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitle() {
		((TitleBarLayout) findViewById(R.id.title_layout)).setTitleBarListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final TextDialog dialog = new TextDialog(this);
		dialog.showTitle(mTitles[position]);
		dialog.setContent(mTexts[position]);
		dialog.showButton1(getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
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
