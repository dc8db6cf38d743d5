package com.android.cheyooh.adapter.oilcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.oilcard.OilRecordModel;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 油卡充值记录: 数据按月份分组, 每月第一条记录上方显示月份
 */
public class OilCardRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/** 按显示顺序排好的记录 */
	private List<OilRecordModel> mRecords = new ArrayList<OilRecordModel>();
	/** 与 mRecords 对应的月份 */
	private List<String> mMonths = new ArrayList<String>();

	public OilCardRecordAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** 替换全部记录 */
	public void setModelList(Map<String, LinkedList<OilRecordModel>> models) {
		mRecords.clear();
		mMonths.clear();
		addModelList(models);
	}

	/** 追加下一页的记录 */
	public void addModelList(Map<String, LinkedList<OilRecordModel>> models) {
		for (Map.Entry<String, LinkedList<OilRecordModel>> entry : models.entrySet()) {
			for (OilRecordModel record : entry.getValue()) {
				mRecords.add(record);
				mMonths.add(entry.getKey());
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_oilcard_record_list, null);
			holder = new ViewHolder();
			holder.header = convertView.findViewById(R.id.oil_record_header);
			holder.headerText = (TextView) convertView.findViewById(R.id.oil_record_header_text);
			holder.orderNum = (TextView) convertView.findViewById(R.id.oil_record_order_num);
			holder.date = (TextView) convertView.findViewById(R.id.oil_record_date);
			holder.pic = (ImageView) convertView.findViewById(R.id.oil_record_pic);
			holder.nowPrice = (TextView) convertView.findViewById(R.id.oil_record_now_price);
			holder.cardNum = (TextView) convertView.findViewById(R.id.oil_record_card_num);
			holder.price = (TextView) convertView.findViewById(R.id.oil_record_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String month = mMonths.get(position);
		// 月份变化的第一条记录显示月份标题
		boolean first = position == 0 || !month.equals(mMonths.get(position - 1));
		holder.header.setVisibility(first ? View.VISIBLE : View.GONE);
		holder.headerText.setText(month);

		OilRecordModel record = mRecords.get(position);
		holder.orderNum.setText(record.getOrderId());
		holder.date.setText(record.getDate());
		holder.pic.setImageResource("cnpc".equals(record.getType())
				? R.drawable.oil_card_recharge_cnpc : R.drawable.oil_card_recharge_sinopec);
		holder.nowPrice.setText(record.getNowPrice());
		holder.cardNum.setText(record.getCardNum());
		holder.price.setText(record.getPrice());
		return convertView;
	}

	private static class ViewHolder {
		View header;
		TextView headerText;
		TextView orderNum;
		TextView date;
		ImageView pic;
		TextView nowPrice;
		TextView cardNum;
		TextView price;
	}
}
