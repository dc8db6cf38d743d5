/*
 * Supplies a fixed grid of nine nearby-service categories for a search screen. The constructor
 * builds the whole list once, pairing a display name with a POI code string. getView shows only
 * the name, and callers can read either field through the public mList. The list never changes
 * after construction, so getCount is always nine.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyooh.Models.NearByServicePOI;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

public class NearByServiceAdaper extends BaseAdapter {
	/**
	 * Public and mutable. Anything added here after construction changes what getCount and getView
	 * report.
	 */
	public List<NearByServicePOI> mList = new ArrayList<NearByServicePOI>();
	private LayoutInflater mInflater;
	
	public Context mContext;

	public NearByServiceAdaper(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		getData();
	}
	
	private void getData()
	{
		// Each index from 0 to 8 hits exactly one branch, so every entry gets a name. Indices 4
		// and 6 get an empty poiValue rather than a code.
		for(int i=0;i<9;i++)
		{
			NearByServicePOI poi = new NearByServicePOI();
			if(i==0)
			{			 
				poi.searchName = "加油站";
		    	poi.poiValue = "010100";
			}
			else if(i==1)
			{
				poi.searchName = "停车场";
				poi.poiValue = "150900";
			}
			else if(i==2)
			{
		    	poi.searchName = "洗车店";
		    	poi.poiValue = "010500";
			}
			else if(i==3)
			{
				poi.searchName = "银行";
				poi.poiValue = "160100";
			}
			else if(i==4)
			{
				poi.searchName = "4S店";
				poi.poiValue = "";
			}
			else if(i==5)
			{
				poi.searchName = "汽车维修店";
		    	poi.poiValue = "030000";
			}
			else if(i==6)
			{
				poi.searchName = "交管局";
				poi.poiValue = "";
			}
			else if(i==7)
			{
				poi.searchName = "汽车美容";
				poi.poiValue = "010400";
			}
			else if(i==8)
			{
				poi.searchName = "汽车配件";
				poi.poiValue = "010800";
			}
			mList.add(poi);
		}
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates a new row on every call and ignores the recycled view passed in. Each call
		// therefore creates a fresh layout instead of rebinding an old one.
		view = mInflater.inflate(
				R.layout.near_by_searvice_search_gridview_item, null);
		TextView txtItem = (TextView) view.findViewById(R.id.txt_item);
		NearByServicePOI poi = mList.get(position);
		txtItem.setText(poi.searchName);
		return view;
	}

	/**
	 * Places the drawable above the text at its minimum intrinsic size. setBounds is required
	 * because setCompoundDrawables draws with the drawable's current bounds, which would otherwise
	 * be empty.
	 */
	private void setTextViewDrawable(TextView txtView, int drawId) {
		Drawable drawable = mContext.getResources().getDrawable(drawId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		txtView.setCompoundDrawables(null, drawable, null, null);
	}
}
