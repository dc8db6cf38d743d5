/*
 * Shows traffic violations as list rows and keeps the positions selected for agency payment in one
 * shared set. The list constructor pre-selects every row whose status is 0, while setList given a
 * non-null list selects every index of that list. Each row's checkbox click toggles its position
 * in the set and reports the change to an optional listener. getSelectedTrafficViolation maps the
 * positions in the set back to list items. Rows are bound through a cached view holder, so
 * recycled views skip the child lookups.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrafficViolationDetailAdapter extends SimpleBaseAdapter<TrafficViolation> {
	/**
	 * Positions in mList that count as selected; only the list constructor creates this set.
	 */
	public Set<Integer> checkedRemain;
	AgencyChangeListener agencyChangeListener;
	public TrafficViolationDetailAdapter(Context context) {
		super(context);
	}
	public TrafficViolationDetailAdapter(Context context, List<TrafficViolation> list) {
		super(context, list);
		checkedRemain = new HashSet<Integer>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Only status 0 rows start selected, e.g. statuses 0, 2, 0 give the set {0, 2}.
				if (list.get(i).getStatus() == 0) {
					checkedRemain.add(i);
				}
			}
		}
	}
	
	public void setAgencyChangeListener(AgencyChangeListener agencyChangeListener) {
		this.agencyChangeListener = agencyChangeListener;
	}
	public List<TrafficViolation> getSelectedTrafficViolation() {
		List<TrafficViolation> selectedList = new ArrayList<TrafficViolation>();
		// An empty or absent selection yields null rather than an empty list, so callers must
		// check for null; otherwise items come out in the set's iteration order, which HashSet
		// does not tie to list order.
		if (checkedRemain == null || checkedRemain.size() == 0) {
			selectedList = null;
		} else {
			for (int i : checkedRemain) {
				selectedList.add(mList.get(i));
			}
		}
		return selectedList;
	}
	@Override
	public void setList(List<TrafficViolation> list) {
		if (list != null) {
			// Unlike the constructor, every index is selected here whatever its status, e.g. three
			// items give {0, 1, 2}; a null list keeps the old selection.
			checkedRemain.clear();
			for (int i = 0; i < list.size(); i++) {
				checkedRemain.add(i);
			}
		}
		super.setList(list);
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View lRet = createDayViolationView(convertView, position);

		return lRet;
	}

	private View createDayViolationView(View convertView, final int position) {
		View v = convertView;
		final TrafficViolation violationDetail = mList.get(position);
		final DayViolationDataiViewHodler hodler;
		// A fresh view has its child views looked up once and stored as its tag, and a recycled
		// view reuses that holder.
		if (v == null) {
			v = getInflater().inflate(R.layout.item_traffic_violation_detail, null);
			hodler = new DayViolationDataiViewHodler();
			hodler.timeTv = (TextView) v.findViewById(R.id.traffic_time_tv);
			hodler.moneyTv = (TextView) v
					.findViewById(R.id.traffic_violation_money_tv);
			hodler.pointTv = (TextView) v
					.findViewById(R.id.traffic_violation_points_tv);
			hodler.addressTv = (TextView) v
					.findViewById(R.id.traffic_violation_address_tv);
			hodler.reasonTv = (TextView) v.findViewById(R.id.tv_reason);
			hodler.agencyCheck = (CheckBox) v.findViewById(R.id.agency_check);
			hodler.agencyFeeLayout = (LinearLayout) v.findViewById(R.id.agency_fee_layout);
			hodler.agencyFee = (TextView) v.findViewById(R.id.agency_fee);
			hodler.agencyStatusTip = (TextView) v.findViewById(R.id.agency_status_tip);
			hodler.agencyOldFee = (TextView) v.findViewById(R.id.agency_old_fee);
			// Draws this text with a strike-through line.
			hodler.agencyOldFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			v.setTag(hodler);
		} else {
			hodler = (DayViolationDataiViewHodler) v.getTag();
		}
		
		// The listener is set on every bind, not only on inflate, because a recycled row must
		// capture the current position and item; with no AgencyChangeListener set, a click leaves
		// the set unchanged and notifies nobody.
		hodler.agencyCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (agencyChangeListener != null)  {
					// Membership in checkedRemain, not the checkbox's own state, decides which way
					// the toggle goes, and the checkbox is then forced to match.
					if (checkedRemain.contains(position)) {
						hodler.agencyCheck.setChecked(false);
						agencyChangeListener.OnAgencyFeeChangeListener(false, violationDetail);
						checkedRemain.remove(position);
					} else {
						hodler.agencyCheck.setChecked(true);
						agencyChangeListener.OnAgencyFeeChangeListener(true, violationDetail);
						checkedRemain.add(position);
					}
					
				}
			}
		});
		
		

		
		String time = violationDetail.getTime();
		if (TextUtils.isEmpty(time)) {
			time = "无时间信息";
		} else {
			// A 19-character value loses its last three characters and shows 16; other lengths are
			// shown as given, and a null or empty value gets a fixed placeholder.
			if (time.length() == 19) {
				time = time.substring(0, time.length() - 3);
			}
		}
		
		hodler.timeTv.setText(time);
		hodler.moneyTv.setText(violationDetail.getPenalty() + "元");
		hodler.pointTv.setText(violationDetail.getPoints() + "分");
		hodler.addressTv.setText(violationDetail.getLocation());
		hodler.reasonTv.setText(violationDetail.getReason());
	
		return v;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType takes each row's type from getViewType, and Android needs that value to
		// lie in 0 to 1 for a count of 2.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		TrafficViolation  violationDetail = mList.get(position);
		return violationDetail.getViewType();
	}
	/**
	 * Sets a row's agency controls by status: 0 shows the checkbox and both fees, 1 and 2 hide
	 * them and show a fixed status text, and any other value hides all three.
	 */
	public void showViolateStatus(int position, TrafficViolation violationDetail, DayViolationDataiViewHodler hodler) {
		if (hodler != null) {
			// status 0: can be paid by agency, 1: already ordered, 2: agency payment not supported
			switch (violationDetail.getStatus()) {
			case 0:
				hodler.agencyCheck.setVisibility(View.VISIBLE);
				hodler.agencyFeeLayout.setVisibility(View.VISIBLE);
				hodler.agencyStatusTip.setVisibility(View.GONE);
				hodler.agencyFee.setText(violationDetail.getFee() + "元");
				hodler.agencyOldFee.setText((violationDetail.getFee() + 10) + "元");
				// The checkbox is restored from the set so a recycled view does not keep another
				// row's checked state.
				if (checkedRemain.contains(position)) {
					hodler.agencyCheck.setChecked(true);
				} else {
					hodler.agencyCheck.setChecked(false);
				}
				
				break;
			case 1:
				hodler.agencyCheck.setVisibility(View.GONE);
				hodler.agencyFeeLayout.setVisibility(View.GONE);
				hodler.agencyStatusTip.setVisibility(View.VISIBLE);
				hodler.agencyStatusTip.setText("已下单");
				break;
			case 2:
				hodler.agencyCheck.setVisibility(View.GONE);
				hodler.agencyFeeLayout.setVisibility(View.GONE);
				hodler.agencyStatusTip.setVisibility(View.VISIBLE);
				hodler.agencyStatusTip.setText("不可代缴");
				break;
			default:
				hodler.agencyCheck.setVisibility(View.GONE);
				hodler.agencyFeeLayout.setVisibility(View.GONE);
				hodler.agencyStatusTip.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	private class DayViolationDataiViewHodler {
		TextView timeTv;
		TextView moneyTv;
		TextView pointTv;
		TextView addressTv;
		TextView reasonTv;
		CheckBox agencyCheck;
		LinearLayout agencyFeeLayout;
		TextView agencyFee;
		TextView agencyStatusTip;
		TextView agencyOldFee;
	}
	
	public interface AgencyChangeListener {
		/**
		 * Receives the checkbox state set by the click and the item of that row.
		 */
		void OnAgencyFeeChangeListener(boolean isCheck, TrafficViolation trafficViolation);
	}
}
