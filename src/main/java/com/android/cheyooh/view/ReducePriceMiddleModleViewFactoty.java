/*
 * Builds and binds one price-cut row for a car model. createView inflates the row and looks up its
 * text views; setCarPriceZoneModel stores the model and fills them, so createView must run first
 * or initData meets null fields. Reduction, new and original prices are each formatted through the
 * R.string.wan resource, the original one struck through. Tapping the ask-price text passes the
 * currently held model to the listener.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.Models.car.CarPriceZoneModel;
import com.android.cheyooh.interfaces.IReducePriceViewClickListener;
import com.android.cheyooh.vb.R;

public class ReducePriceMiddleModleViewFactoty implements View.OnClickListener{

	private View view;
	private LayoutInflater mInflater;
	private CarPriceZoneModel carPriceZoneModel;
	private Context mContext;
	private TextView mTypeName;
	private TextView mReducePrice;
	private TextView mCurrentPrice;
	private TextView mOriginalPrice;
	private TextView mAskPrice;
	private IReducePriceViewClickListener reducePriceViewClickListener;

	public ReducePriceMiddleModleViewFactoty(Context context, LayoutInflater mInflater, IReducePriceViewClickListener reducePriceViewClickListener) {
		super();
		this.mInflater = mInflater;
		this.mContext = context;
		this.reducePriceViewClickListener = reducePriceViewClickListener;
	}

	public void setCarPriceZoneModel(CarPriceZoneModel carPriceZoneModel) {
		this.carPriceZoneModel = carPriceZoneModel;
		initData();
	}

	public View createView() {
		// Each call inflates a fresh row and repoints the view fields at it, so only the latest
		// row receives bound data.
		view = mInflater.inflate(R.layout.item_reduce_price_model, null);
		initView();
		return view;
	}

	private void initData() {
		mTypeName.setText(carPriceZoneModel.getTypeName());
		mReducePrice.setText(mContext.getResources().getString(R.string.wan,
				carPriceZoneModel.getReduce()));
		mCurrentPrice.setText(mContext.getResources().getString(R.string.wan,
				carPriceZoneModel.getNewPrice()));
		mOriginalPrice.setText(mContext.getResources().getString(R.string.wan,
				carPriceZoneModel.getOriginalPrice()));
		mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// setOnClickListener replaces any earlier handler, so repeated binding leaves a single
		// one.
		mAskPrice.setOnClickListener(this);
	}

	private void initView() {
		mTypeName = (TextView) view.findViewById(R.id.tv_typeName);
		mReducePrice = (TextView) view.findViewById(R.id.tv_reduce);
		mCurrentPrice = (TextView) view.findViewById(R.id.tv_new_price);
		mOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
		mAskPrice = (TextView) view.findViewById(R.id.tv_car_ask_price);
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.tv_car_ask_price:
            // With a null listener the tap does nothing.
            if(reducePriceViewClickListener != null){
                reducePriceViewClickListener.onReducePriceViewClick(carPriceZoneModel);
            }
            break;
        }
	}
}
