package com.android.cheyooh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.cheyooh.util.CityDAO;

import java.util.ArrayList;

/**
 * 周边服务：按爱车服务页传来的类别（search 65536-65544）在当前城市搜索地点，列出名称和地址
 */
public class LbsActivity extends Activity implements PoiSearch.OnPoiSearchListener {

	private static final String[] KEYWORDS = { "加油站", "停车场", "洗车", "4S店", "汽车维修", "车管所",
			"汽车美容", "汽车配件", "银行" };

	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		setContentView(list);

		int index = getIntent().getIntExtra("search", 65536) - 65536;
		String keyword = KEYWORDS[index >= 0 && index < KEYWORDS.length ? index : 0];
		setTitle(keyword);
		String[] city = CityDAO.getCityInfo(this);
		PoiSearch search = new PoiSearch(this, new PoiSearch.Query(keyword, "", city == null ? "" : city[0]));
		search.setOnPoiSearchListener(this);
		search.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode != 0 || result == null) {
			return;
		}
		for (PoiItem item : result.getPois()) {
			mAdapter.add(item.getTitle() + "\n" + item.getSnippet());
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}
}
