package com.android.cheyooh.adapter.oilcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.oilcard.OilCardRechargeValueModels;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

/**
 * 油卡充值面额宫格: 面额和折后价格; 不可用的面额置灰, 选中的面额高亮
 */
public class OilCardRechargeValuesAdapter extends SimpleBaseAdapter<OilCardRechargeValueModels> {

	public OilCardRechargeValuesAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.oil_card_recharge_values_item, null);
			holder = new ViewHolder();
			holder.card = (TextView) convertView.findViewById(R.id.oil_value_card);
			holder.price = (TextView) convertView.findViewById(R.id.oil_value_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OilCardRechargeValueModels value = mList.get(position);
		holder.card.setText(value.getCardValue() + "元");
		holder.price.setText(String.format("售价%.2f元", value.getPrice()));
		convertView.setEnabled(value.isEnabled());
		convertView.setSelected(value.isSelected());
		holder.card.setTextColor(mContext.getResources().getColor(
				value.isSelected() ? R.color.oil_card_recharge_values_text_press : R.color.text_color_black));
		return convertView;
	}

	private static class ViewHolder {
		TextView card;
		TextView price;
	}
}
