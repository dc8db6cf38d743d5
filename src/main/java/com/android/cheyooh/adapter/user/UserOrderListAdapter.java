package com.android.cheyooh.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商城订单列表: 商品图片、名称、数量、总价和状态; 右下的按钮按订单状态是付款/退款/评价,
 * 待付款订单另有取消按钮
 */
public class UserOrderListAdapter extends SimpleBaseAdapter<OrderPayModel> {

	private OnOrderActionClick mActionClick;

	public UserOrderListAdapter(Context context) {
		super(context);
	}

	public void setOnOrderActionClick(OnOrderActionClick actionClick) {
		mActionClick = actionClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.user_order_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.user_order_list_item_imageView);
			holder.name = (TextView) convertView.findViewById(R.id.user_order_list_item_name);
			holder.count = (TextView) convertView.findViewById(R.id.user_order_list_item_count);
			holder.total = (TextView) convertView.findViewById(R.id.user_order_list_item_total);
			holder.status = (TextView) convertView.findViewById(R.id.user_order_list_item_orderStatus);
			holder.action = (TextView) convertView.findViewById(R.id.user_order_list_item_orderAction);
			holder.actionTwo = (TextView) convertView.findViewById(R.id.user_order_list_item_orderAction1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderPayModel model = mList.get(position);
		ImageLoader.getInstance().displayImage(model.getImageUrl(), holder.image,
				DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.info_list_default_pic));
		holder.name.setText(model.getProduceName());
		holder.count.setText("x" + model.getCount());
		holder.total.setText(model.getsTotalPrice());
		holder.status.setText(OrderPayModel.getOrderStatus(mContext, model.getOrderStatus()));

		String action = OrderPayModel.getOrderAction(mContext, model.getOrderStatus());
		holder.action.setVisibility(TextUtils.isEmpty(action) ? View.GONE : View.VISIBLE);
		holder.action.setText(action);
		holder.action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionClick != null) {
					mActionClick.onActionClick(v, model);
				}
			}
		});
		holder.actionTwo.setVisibility(OrderPayModel.isPayStatus(model.getOrderStatus()) ? View.VISIBLE : View.GONE);
		holder.actionTwo.setText(R.string.user_order_cancel);
		holder.actionTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionClick != null) {
					mActionClick.onActionTwoClick(v, model);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
		TextView total;
		TextView status;
		TextView action;
		TextView actionTwo;
	}

	public interface OnOrderActionClick {
		/** 付款/退款/评价按钮 */
		void onActionClick(View v, OrderPayModel model);

		/** 取消订单按钮 */
		void onActionTwoClick(View v, OrderPayModel model);
	}
}
