/*
 * Binds a flat list of CarStyleModel rows into a sectioned list. Rows whose type is 0 are section
 * headers showing only a name; all others are detail rows with specs, prices and an action-button
 * strip. The constructor decides the mode: the first wires the three buttons to an
 * OnCarSelectListener, while the second hides that strip and makes a tap on the whole row report
 * to an OnCarTypeSelectListener. The PinnedHeaderAdapter methods read the same list to pick the
 * header state and the title pinned over a row.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarStyleModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CarDetailListAdapter extends SimpleBaseAdapter<CarStyleModel> implements PinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * Set only by the first constructor. In the second mode it stays null, so the action buttons
	 * only log their event.
	 */
	private OnCarSelectListener mListener;
	private OnCarTypeSelectListener mCarTypeListener;
	/**
	 * True only when built with the type listener; getView then hides the apply-type button strip.
	 */
	private boolean isHideApplyType = false;

	public CarDetailListAdapter(Context context, List<CarStyleModel> list,
			OnCarSelectListener listener) {
		super(context, list);
		this.mListener = listener;
	}
	
	public CarDetailListAdapter(Context context, List<CarStyleModel> list,
			OnCarTypeSelectListener listener) {
		super(context, list);
		isHideApplyType = true;
		this.mCarTypeListener = listener;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows (type 0) cannot be clicked; every other type can.
		int type = mList.get(position).getType();
		return type != 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps every nonzero type to view type 1, so exactly two layouts are recycled, matching
		// getViewTypeCount.
		int type = mList.get(position).getType();
		return type == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CarStyleModel model = mList.get(position);
		int type = model.getType();
		TextView textView;
		// Headers and detail rows use different layouts and different tag objects. getItemViewType
		// keeps a header view from being recycled into a detail row and the reverse, which is what
		// makes the tag casts below hold.
		if (type == 0) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.car_list_section,
						null);
				textView = (TextView) convertView
						.findViewById(R.id.car_header_text);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			textView.setText(mList.get(position).getName());
		} else {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getInflater().inflate(
						R.layout.item_car_detail, null);

				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvGear = (TextView) convertView.findViewById(R.id.tv_gear);
				holder.tvPower = (TextView) convertView
						.findViewById(R.id.tv_power);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				
				holder.tvReferPrice = (TextView) convertView.findViewById(R.id.tv_refer_price);
				holder.layoutApplyType = (LinearLayout) convertView.findViewById(R.id.apply_type_layout);
				
				holder.ask = (TextView) convertView.findViewById(R.id.action_ask);
				holder.buy = (TextView) convertView.findViewById(R.id.action_buy);
				holder.drive = (TextView) convertView.findViewById(R.id.action_drive);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(model.getName());
			holder.tvGear.setText(model.getGearBox());
			holder.tvPower.setText(model.getPower());
			// The price gets a fixed suffix, e.g. a price of 12.98 shows as "12.98万起".
			holder.tvPrice.setText(model.getPrice() + "万起");
			holder.tvReferPrice.setText(mContext.getResources().getString(R.string.guide_price, model.getReferPrice()));

			// Listeners are set on every bind, not only on inflate, so a recycled row reports the
			// model now at its position rather than the one it was first built for. Each button
			// stamps the model with its own apply type ("3" ask, "2" buy, "1" drive) before
			// handing it over.
			holder.ask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "z5_1_4_5");
					if (mListener != null) {
						model.setApplyType("3");
						mListener.onCarSelect(model);
					}
				}
			});
			
			holder.buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "z5_1_4_4");
					if (mListener != null) {
						model.setApplyType("2");
						mListener.onCarSelect(model);
					}
				}
			});
			
			holder.drive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "z5_1_4_3");
					if (mListener != null) {
						model.setApplyType("1");
						mListener.onCarSelect(model);
					}
				}
			});
			
			// Both branches are needed because a recycled row keeps whatever visibility it was
			// last given.
			if (isHideApplyType) {
				holder.layoutApplyType.setVisibility(View.GONE);
			} else {
				holder.layoutApplyType.setVisibility(View.VISIBLE);
			}
			
			// A tap on the whole row acts only in the type-listener mode. With the first
			// constructor mCarTypeListener is null and the tap does nothing here.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCarTypeListener != null) {
						MobclickAgent.onEvent(mContext, "z5_1_4_5");
						mCarTypeListener.onCarTypeSelect(model);
					}
				}
			});
			
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Negative positions yield 0; the checks below peek one row ahead.
		if (position < 0) {
			return 0;
		}
		// Returns 2 when the following row is a header. For [header, A, B, header, C], position 2
		// gives 2 and position 1 gives 1; position 0 and the last row give 1.
		if (position + 1 < mList.size()) {
			int type = mList.get(position + 1).getType();
			if (type == 0 && position != 0) {
				return 2;
			}
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// getBelongTo must hold the index, in this same list, of the header the row sits under;
		// that header's name becomes the pinned title.
		CarStyleModel item = mList.get(position);
		int belongTo = item.getBelongTo();
		CarStyleModel sItem = mList.get(belongTo);
		String title = sItem.getName();
		((TextView) header.findViewById(R.id.car_header_text)).setText(title);
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvGear;
		TextView tvPower;
		TextView tvPrice;
		TextView tvReferPrice;

		LinearLayout layoutApplyType;
		
		TextView ask;
		TextView buy;
		TextView drive;
	}
	
	public interface OnCarSelectListener {
		public void onCarSelect(CarStyleModel car);
	}
	
	public interface OnCarTypeSelectListener {
		public void onCarTypeSelect(CarStyleModel car);
	}
}
