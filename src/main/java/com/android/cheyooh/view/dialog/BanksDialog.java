/*
 * Shows a grid of bank logos with names and reports the tapped bank's name through
 * IBankSelectorListener, or a cancel when the cancel row is tapped. The constructor builds
 * everything: it inflates the layout, turns the two parallel static arrays into one map per cell
 * for a SimpleAdapter, and registers itself as the grid's click handler. Either path calls the
 * listener first, if one is set, and then dismisses the dialog, so the listener should be set
 * before the user can tap.
 */
package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BanksDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Logos paired by index with NAMES; getGridViewData loops over NAMES.length and reads
	 * IMAGES[i], so this array needs at least as many entries as NAMES or building the dialog
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] IMAGES = {R.drawable.bank_gongshang, R.drawable.bank_nongye,
			R.drawable.bank_zhongguo, R.drawable.bank_jianshe, R.drawable.bank_zhaoshang,
			R.drawable.bank_jiaotong, R.drawable.bank_guangda, R.drawable.bank_pufa,
			R.drawable.bank_guangfa, R.drawable.bank_zhongxin, R.drawable.bank_xingye,
			R.drawable.bank_minsheng, R.drawable.bank_pingan, R.drawable.bank_huaxia,
			R.drawable.bank_beijing, R.drawable.bank_zhada, R.drawable.bank_shanghai,
			R.drawable.bank_dongya, R.drawable.bank_huifeng};

	private static final String[] NAMES = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
			"招商银行", "中国交通银行", "光大银行", "浦发银行", "广发银行", "中信银行", "兴业银行",
			"中国民生银行", "平安银行", "华夏银行", "北京银行", "渣打银行", "上海银行", "东亚银行",
			"汇丰银行"};

	/**
	 * Map keys shared by getGridViewData, the adapter's from-array and onItemClick; the adapter
	 * binds ITEM_IMAGE to R.id.iv and ITEM_TEXT to R.id.tv by array position.
	 */
	private static final String ITEM_IMAGE = "item_iv";
	private static final String ITEM_TEXT = "item_tv";

	private GridView mGridView;

	public static interface IBankSelectorListener {
		/**
		 * 选择银行后的回调
		 * 
		 * @param bankName
		 */
		public void onBankSelect(String bankName);

		public void onBankSelectCancel();
	}

	private IBankSelectorListener mBankSelectorListener;

	public void setBankSelectorListener(IBankSelectorListener bankSelectorListener) {
		mBankSelectorListener = bankSelectorListener;
	}

	public BanksDialog(Context context) {
		super(context, R.style.custom_dialog_theme);
		init(context);
	}

	private void init(Context context) {
		// The no-title feature has to be requested before setContentView, which Android rejects
		// otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_banks);

		mGridView = (GridView) findViewById(R.id.gv_banks);

		SimpleAdapter adapter = new SimpleAdapter(context, getGridViewData(),
				R.layout.item_bank, new String[]{ITEM_IMAGE, ITEM_TEXT}, new int[]{R.id.iv,
						R.id.tv});
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);

		findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mBankSelectorListener != null) {
					mBankSelectorListener.onBankSelectCancel();
				}
				dismiss();
			}
		});
	}

	/**
	 * 获取GridView的数据
	 * 
	 * @return
	 */
	private List<HashMap<String, Object>> getGridViewData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < NAMES.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(ITEM_IMAGE, IMAGES[i]);
			map.put(ITEM_TEXT, NAMES[i]);
			list.add(map);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
		// SimpleAdapter hands back the map built in getGridViewData for this position, so its
		// ITEM_TEXT entry is the display name; position 0 yields the first entry of NAMES.
		HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
		String bankName = (String) map.get(ITEM_TEXT);
		if (mBankSelectorListener != null) {
			mBankSelectorListener.onBankSelect(bankName);
		}
		dismiss();
	}

}
