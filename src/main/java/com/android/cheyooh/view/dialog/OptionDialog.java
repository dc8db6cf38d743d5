package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

/**
 * 选项对话框: 标题加一列选项, 点击选项回调 OnItemClickListener(由调用者关闭对话框)
 */
public class OptionDialog extends Dialog {

	private ListView mListView;

	public OptionDialog(Context context, String title, String[] options) {
		super(context, R.style.custom_dialog_theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.dialog_bg);
		TextView titleView = new TextView(context, null, 0, R.style.dialog_title);
		titleView.setText(title);
		root.addView(titleView);
		mListView = new ListView(context);
		mListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
		root.addView(mListView);
		setContentView(root);
	}

	public void setOptionsItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
