/*
 * Shows a ranked list of illegal-data points for one city and opens a map detail screen for a
 * tapped row. The city name is turned into a city code through the cached query-city rules; that
 * code builds the engine, which a background thread runs through the shared NetTask. Results go
 * into mData and are shown through a new adapter. Each task outcome is reported to the delegate
 * with 3 first, then 4 when rows exist and 5 otherwise.
 */
package com.android.cheyooh.view.illegal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.CityRule;
import com.android.cheyooh.Models.CityRuleList;
import com.android.cheyooh.Models.illegal.IllegalPointModel;
import com.android.cheyooh.activity.illegal.RankerDetailMapActivity;
import com.android.cheyooh.adapter.illegal.RankerAdapter;
import com.android.cheyooh.interfaces.IllegalDelegate;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.illegal.IllegalSortNetEngine;
import com.android.cheyooh.network.resultdata.illegal.IllegalRankResultData;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IllegalPointRankerView extends BaseHighIllegalView 
													implements AdapterView.OnItemClickListener {

	private String mCity;
	private List<IllegalPointModel> mData = new ArrayList<IllegalPointModel>();
	
	private ListView mList;
	private RankerAdapter mAdapter;
	private TextView mCityTv;
	private IllegalSortNetEngine engine;
	
	public IllegalPointRankerView(View view, IllegalDelegate illegalDelegate,
			Activity activity, String cityName) {
		super(view, illegalDelegate, activity);
		mCity = cityName;
	}

	@Override
	public void initView() {
		initBaseView();
		// initNetTask calls getNetEngine, which sets engine when the city is known; otherwise
		// getNetData only shows the choose-city toast.
		initNetTask();
		getNetData();
	}

	@Override
	public void refreshView() {
		// An empty result reports 5 and leaves the list's current adapter untouched.
		if (mData != null && mData.size() > 0) {
			mIllegalDelegate.loadDataComplete(3, 4);
			mAdapter = new RankerAdapter(mActivity, mData);
			mList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mList.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.popup_menu_entry));
		} else {
			mIllegalDelegate.loadDataComplete(3, 5);
		}
	}

	private void initBaseView() {
		mList = (ListView) mView.findViewById(R.id.lv_rank);
		mList.setOnItemClickListener(this);
		mCityTv = (TextView) mView.findViewById(R.id.tv_city);
		mCityTv.setText("当前城市   " + mCity);
	}
	
	private void getNetData() {
		if (engine != null) {
			// Clearing first makes the success callback's addAll replace the previous city's rows
			// instead of extending them.
			mData.clear();
			mNetTask.setEngine(engine);
	        new Thread(mNetTask).start();
		} else {
			Toast.makeText(mActivity, R.string.please_choose_query_city, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mData directly, so list rows must stay in mData order.
		IllegalPointModel model = mData.get(position);
		Intent i = new Intent(mActivity, RankerDetailMapActivity.class);
		i.putExtra("model", model);
		mActivity.startActivity(i);
		MobclickAgent.onEvent(mActivity, "z3_6_3_1");
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		IllegalRankResultData resultData = (IllegalRankResultData) engine.getResultData();
		if (resultData != null && resultData.getErrorCode() == 0) {
			// A nonzero error code or null result leaves the list empty and reports no data to the
			// delegate.
			mData.addAll(resultData.getIllegalPoints());
			refreshView();
		} else {
			mIllegalDelegate.loadDataComplete(3, 5);
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		mIllegalDelegate.loadDataComplete(3, 5);
	}

	@Override
	public void onTaskRunCanceled(int tag) {
		mIllegalDelegate.loadDataComplete(3, 5);
	}

	/**
	 * If the new city has no rule, getNetEngine returns null, engine becomes null, and getNetData
	 * shows the toast instead of sending a request.
	 */
	public void reloadData(String cityName) {
		mCity = cityName;
		// The engine is rebuilt here, so the request uses the city code of the new city.
		engine = (IllegalSortNetEngine) getNetEngine();
		mCityTv.setText("当前城市   " + mCity);
		getNetData();
	}
	
	@Override
	protected BaseNetEngine getNetEngine() {
		// Reads the cached rule file on every call and, as a side effect, replaces engine when the
		// city is found; an unknown city returns null without touching the field.
		CityRuleList cl = new CityRuleList(mActivity, 1, CityRuleList.CACHE_QUERY_CITY_FILE);
	    CityRule cr = cl.getCityRule(mCity);
		if (cr != null) {
			engine = new IllegalSortNetEngine(mActivity, cr.getCityCode());
			return engine;
		}
		return null;
	}

}
