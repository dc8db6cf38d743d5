/*
 * Shows a list of car search conditions and reports a tapped condition, together with this
 * adapter's type, to the ICarConditionAutoSelect callback. Each bind first applies the unselected
 * look through initBgState. initSelectedModel then overwrites that look when the condition id
 * equals mSelectIndex, so the order of these two calls decides which look wins. With type 2 each
 * condition shows a car-shape icon above its name, picked by ids 1 to 6; other types use a plain
 * background instead.
 */
package com.android.cheyooh.adapter.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarAutoSelectConditionModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.interfaces.ICarConditionAutoSelect;
import com.android.cheyooh.vb.R;

import java.util.List;

public class CarAutoSelectConiditionAdapter extends SimpleBaseAdapter<CarAutoSelectConditionModel> {

	/**
	 * This holds a condition id, not a list position, because initSelectedModel compares it with
	 * each model's getId. It starts at 0, so a condition with id 0 is highlighted until this is
	 * set.
	 */
	private int mSelectIndex;
	private ICarConditionAutoSelect mSelect;
	/**
	 * The type is passed back to the callback with each selection and read on every bind to choose
	 * between icon and plain styling.
	 */
	private int type; 
	public CarAutoSelectConiditionAdapter(Context context, List<CarAutoSelectConditionModel> list, ICarConditionAutoSelect select, int type) {
		super(context, list);
		this.mSelect = select;
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Takes the id of the condition to highlight. The change appears only when rows are bound
	 * again, because nothing is redrawn here.
	 */
	public void setSelectedIndex(int position) {
		this.mSelectIndex = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarAutoSelectConditionModel conditonModel = mList.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.item_auto_select_condition, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(!TextUtils.isEmpty(conditonModel.getName())){
			viewHolder.name.setText(conditonModel.getName());
		}
		// A new listener is attached on every bind, so a recycled row reports the model now at its
		// position, which is captured through the final local.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is read when the tap happens, so calling setType after binding changes what
				// the callback receives.
				mSelect.selected(type, conditonModel);
			}
		});

		// initBgState must run before initSelectedModel, because the reverse order would replace
		// the highlight with the unselected look.
		initBgState(viewHolder, conditonModel);

        initSelectedModel(viewHolder, conditonModel.getId());
		
		return convertView;
	}
	private void initBgState(ViewHolder viewHolder, CarAutoSelectConditionModel conditonModel) {
		// type 2 is the car shape condition, shown with icons
		if(type == 2){
			// Ids 1 to 6 each map to a fixed shape icon, and no icon is set in this branch for any
			// other id.
			if(conditonModel.getId() == 1){
				//两厢车
				viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_tow, 0, 0);
			}else if(conditonModel.getId() == 2){
				//三厢车
				viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_three, 0, 0);
			}else if(conditonModel.getId() == 3){
				//SUV
				viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_suv, 0, 0);
			}else if(conditonModel.getId() == 4){
				//MPV
				viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mvp, 0, 0);
			}else if(conditonModel.getId() == 5){
				//跑车
				viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_pao, 0, 0);
			}else if(conditonModel.getId() == 6){
				viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mianbao, 0, 0);
			}
			// Padding, a cleared background and the text color apply to every type 2 row whatever
			// its id.
			viewHolder.name.setCompoundDrawablePadding(5);
			viewHolder.name.setBackgroundResource(0);
			viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.quotes_bottom_bar_text));
		}else {
			// Non-icon types clear any drawables that a recycled icon row may still carry.
			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			viewHolder.name.setBackgroundResource(R.drawable.answer_index_right);
			viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.color_292929));
		}
	}

	private void initSelectedModel(ViewHolder viewHolder, int conditonId) {
		// Only the row whose id equals mSelectIndex is restyled, and the others keep what
		// initBgState gave them. For example, with mSelectIndex 3 and type 2, only the id 3 row
		// gets the pressed car_suv icon and the selected text color.
		if(conditonId == mSelectIndex){
        	if(type == 2){
        		if(conditonId == 1){
        			//两厢车
        			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_tow_press, 0, 0);
        		}else if(conditonId == 2){
        			//三厢车
        			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_three_press, 0, 0);
        		}else if(conditonId == 3){
        			//SUV
        			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_suv_press, 0, 0);
        		}else if(conditonId == 4){
        			//MPV
        			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mvp_press, 0, 0);
        		}else if(conditonId == 5){
        			//跑车
        			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_pao_press, 0, 0);
        		}else if(conditonId == 6){
        			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mianbao_press, 0, 0);
        		}
        		viewHolder.name.setCompoundDrawablePadding(5);
        		viewHolder.name.setBackgroundResource(0);
        		viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.home_tab_text_selected));
	        }else {
	        	// For other types the selected row gets the pressed background with white text.
	        	viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        	viewHolder.name.setBackgroundResource(R.drawable.answer_index_press);
	        	viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
	        }
        }
	}
	private static class ViewHolder {
		private TextView name;
	}
}
