/*
 * Shows car filter options as rows and highlights one of them by its model id. Options are either
 * body styles, which get an icon, or other options drawn as plain text. Each getView call binds
 * the name, resets the row to its unselected style in initBgState, then lets initSelectedModel
 * restyle the row if its id equals mSelectIndex. A tap passes the option and the adapter's type to
 * the ICarConditionAutoSelect callback, stores the option's id and redraws the list so the old
 * highlight returns to its normal style.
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

/*
 * 选择车辆的条件自动选择 的适配器
 */

public class SelectCarFilterAdapter extends SimpleBaseAdapter<CarAutoSelectConditionModel> {
	
	/**
	 * Gets every tap, and is called before the new id is stored.
	 */
	private ICarConditionAutoSelect mSelect;
	private int type;  //2表示车类型，其他表示汽车品牌
	/**
	 * Holds a model id, not a list position, because getView compares it with getId(). It starts
	 * at 0, so no option is highlighted unless one has id 0 or setSelectedIndex or a tap changes
	 * it.
	 */
	private int mSelectIndex;
	
	public SelectCarFilterAdapter(Context mContext,
			List<CarAutoSelectConditionModel> mList,ICarConditionAutoSelect select,int type) {
		super(mContext, mList);
		this.mSelect = select;
		this.type = type;
	}
	
	
	public int getType()
	{
	    return type;
	}
	
	/**
	 * Changing the type does not redraw the rows, so the caller must call notifyDataSetChanged for
	 * rows to switch between icon and text styles.
	 */
	public void setType(int type)
	{
	    this.type = type;
	}

	/**
	 * Takes an id in the same space as CarAutoSelectConditionModel.getId(); passing 3 highlights
	 * the option whose id is 3 at the next redraw.
	 */
	public void setSelectedIndex(int selectIndex)
	{
	    this.mSelectIndex = selectIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The model is final so the click listener below captures this row's model. A new listener
		// is set on every bind, so a recycled view always reports the option it now shows.
		final CarAutoSelectConditionModel model = mList.get(position);
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_auto_select_condition, null);
			viewHolder  = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (!TextUtils.isEmpty(model.getName())) {
			viewHolder.name.setText(model.getName());
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending the type lets one callback tell body-style choices from the other kind.
				mSelect.selected(type, model);
				mSelectIndex = model.getId();
				// Rebinding every visible row is what clears the previous highlight, since only
				// the row with the matching id gets the pressed style.
				notifyDataSetChanged();
			}
		});
		
		// The base style must come first: a recycled view may still carry the pressed drawable,
		// background and text colour of the row it showed before.
		initBgState(viewHolder,model);
		initSelectedModel(viewHolder, model.getId());
		return convertView;
	}
	
	
	/**
	 * 初始状态背景
	 */
	private void initBgState(ViewHolder viewHolder,CarAutoSelectConditionModel model)
	{
	    if (this.type == 2) { //车系
	        if (model.getId() == 1) { // 二厢
	            viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_tow, 0, 0);
                
            }else if (model.getId() == 2) { //三厢
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_three, 0, 0);
            }else if (model.getId() == 3) { //suv
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_suv, 0, 0);
            }else if (model.getId() == 4) { //mpv
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mvp, 0, 0);
            }else if (model.getId() == 5) { //跑车
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_pao, 0, 0);
            }else if (model.getId() == 6) { //面包
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mianbao, 0, 0);
            }   
	        
            // Every body-style row shares this layout: icon above the text with a 5px gap, no
            // background and the normal text colour.
            viewHolder.name.setCompoundDrawablePadding(5);
            viewHolder.name.setBackgroundResource(0);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.quotes_bottom_bar_text));
        }else { //品牌
            viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.name.setBackgroundResource(R.drawable.answer_index_right);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.color_292929));
        }
	}
	
	
	/**
	 * 选中后的背景样式
	 */
	private void initSelectedModel(ViewHolder viewHolder,int id)
	{
	    // For example, with mSelectIndex 3 and type 2, the row whose id is 3 gets car_suv_press
	    // and the car_dominant_hue colour, and every other row keeps what initBgState set.
	    if (id == mSelectIndex) {
	        if (this.type == 2) {
                if (id == 1) {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_tow_press, 0, 0);
                }else if (id == 2) {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_three_press, 0, 0);
                }else if (id == 3) {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_suv_press, 0, 0);
                }else if (id == 4) {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mvp_press, 0, 0);
                }else if (id == 5) {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_pao_press, 0, 0);
                }else if (id == 6) {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_mianbao_press, 0, 0);
                }
                
                viewHolder.name.setCompoundDrawablePadding(5);
                viewHolder.name.setBackgroundResource(0);
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.car_dominant_hue));
            }else {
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
