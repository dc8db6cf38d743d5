/*
 * Shows one mall order that arrives as a serialized OrderPayModel, then fetches that order's full
 * detail from the "mall_orderDetail" port to fill in phone, time, validity, use code and status.
 * The product, price and count fields come straight from the intent model in initProductValue. The
 * fetched MallOrderDetailModel drives setOrderDetailValue, which decides which of the pay button,
 * code block and refund button are visible. The detail request runs on a plain background Thread
 * on every onResume, and its result comes back through onTaskRunSuccessful with tag 0. Clicks open
 * the product page, the refund screen or the pay flow, each built from the same order object.
 */
package com.android.cheyooh.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.mall.MallHTML5Model;
import com.android.cheyooh.Models.mall.MallOrderDetailModel;
import com.android.cheyooh.Models.pay.OrderInfoModel;
import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.pay.PayOrderActiveActivity;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.user.UserOrderDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;

public class UserMallOrderDetailActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, NetTask.NetTaskListener, View.OnClickListener {
	
	private ImageView image;
	private TextView proNameTV;
	private TextView countTV;
	private TextView totalCostTV;
	private TextView unitPriceTV;
	
	private TextView orderIdTV;
	private TextView orderPhoneTV;
	private TextView orderTimeTV;
	private TextView orderCountTV;
	private TextView orderTotalCostTV;
	private TextView orderTimeoutTV;
	private TextView orderUseCodeTV;
	private TextView orderStatusTV;
	
	private View detailView;
	
	private View codeView;
	private Button payBtn;
	private Button orderActionBtn;
	
	private NetTask mNetTask;
	/**
	 * Set only by getIntentData, and stays null when the intent has no ORDER_DETAIL extra.
	 */
	private OrderPayModel order;
	
	/**
	 * Intent extra key under which callers must put an OrderPayModel.
	 */
	public static final String ORDER_DETAIL="order_detail";
	
	private static final String PORT_mall_orderDetail = "mall_orderDetail";
	/**
	 * Options for the product picture: cached on disk, a fallback drawable on failure, the view
	 * cleared before each load, and the image stretched to fill the view exactly.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()    
				.cacheOnDisk(true)    
				.showImageOnFail(R.drawable.mall_store_list_item_default_bg)    
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();

	@Override
	protected int getLayoutResId() {
		return R.layout.user_mall_order_detail_activity;
	}

	@Override
	protected void getIntentData() {
		Intent intent=getIntent();
		if(intent!=null){
			// The extra is cast without an instanceof check, so a different Serializable under
			// this key throws ClassCastException.
			Serializable obj=intent.getSerializableExtra(ORDER_DETAIL);
			if(obj!=null){
				order=(OrderPayModel) obj;
			}
		}
	}

	@Override
	protected void initView() {
		detailView=findViewById(R.id.user_mall_order_detail_activity_detailView);
		detailView.setOnClickListener(this);
		codeView=findViewById(R.id.user_mall_order_detail_codeView);
		image=(ImageView) findViewById(R.id.user_mall_order_detail_activity_imageView);
		orderActionBtn=(Button)findViewById(R.id.user_mall_order_detail_btn);
		orderActionBtn.setOnClickListener(this);
		payBtn=(Button)findViewById(R.id.user_mall_order_detail_pay);
		payBtn.setOnClickListener(this);
		initAllTextView();
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout=(TitleBarLayout) findViewById(R.id.titleBar);
		titleLayout.setTitleText(R.string.user_order_detail);
		titleLayout.setTitleBarListener(this);
		// initProductValue writes to the text views that initAllTextView looks up, so it relies on
		// initView having already run.
		initProductValue();
	}
	
	@Override
	protected void onResume() {
		// Requesting on every resume reloads the status after the user comes back from the pay or
		// refund screens.
		requestOrderDetail();
		super.onResume();
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.user_mall_order_detail_activity_detailView){
			onpenProductDetailH5();
		}else if(v.getId()==R.id.user_mall_order_detail_btn){
			// The refund screen receives the whole order model under the key "order_pay_model".
			Intent intent2=new Intent(UserMallOrderDetailActivity.this,UserOrderRefundActivity.class);
			intent2.putExtra("order_pay_model", order);
			startActivity(intent2);
		}else if(v.getId()==R.id.user_mall_order_detail_pay){
			payOrder(order);
		}
		
	}

	/**
	 * Builds a MallHTML5Model of type "product" from the intent order and opens MallActionActivity
	 * with action "detail"; nothing happens when order is null.
	 */
	private void onpenProductDetailH5() {
		if(order!=null){
			MallHTML5Model h5=new MallHTML5Model();
			h5.setType("product");
			h5.setStoreId(order.getStoreId());
			h5.setProductId(order.getProductId());
			h5.setUrl(order.getLinkUrl());
			h5.setShareImageUrl( order.getImageUrl());
			h5.setName(order.getProduceName());
			h5.setShareDetail(order.getProduceDes());
		
			
			Intent it = new Intent();  
			it.setClass(this, MallActionActivity.class);
			it.putExtra("atctionType", "detail");
			it.putExtra("store_product_comment_html5", h5);
			startActivity(it);
		}
	}

	/**
	 * Copies the ids, name and count into an OrderInfoModel for the pay screen, then parses the
	 * string total price.
	 */
	private void payOrder(OrderPayModel model) {
		OrderInfoModel payInfo = new OrderInfoModel();
		payInfo.setOrderId(model.getOrderId());
		payInfo.setStoreId(model.getStoreId());
		payInfo.setProductId(model.getProductId());
		payInfo.setProductName(model.getProduceName());
		payInfo.setCount(model.getCount());
		// A null or unparsable total leaves totalCost at 0, so no pay screen opens: "abc" logs the
		// NumberFormatException and stops there, while "12.50" gives 12.5 and starts
		// PayOrderActiveActivity.
		double totalCost=0;
		try{
			if(model.getsTotalPrice()!=null){
				totalCost=Double.valueOf(model.getsTotalPrice()).doubleValue();
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		payInfo.setTotalCost(totalCost);
		if(totalCost>0){
			Bundle data = new Bundle();
			data.putSerializable(PayOrderActiveActivity.SUBMIT_ORDERINFO, payInfo);
			Intent intent = new Intent(this, PayOrderActiveActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	}
	
	private void requestOrderDetail(){
		// Query fragment handed to BaseNetEngine, e.g. "&orderId=1001"; the same port name also
		// labels the result parser.
		String param="&orderId="+order.getOrderId();
		BaseNetEngine engine = new BaseNetEngine(PORT_mall_orderDetail, new UserOrderDetailResultData(PORT_mall_orderDetail), param);
		// Tag 0 is the only tag that onTaskRunSuccessful acts on.
		mNetTask = new NetTask(this, engine, 0);
		mNetTask.setListener(this);
		Thread thread = new Thread(mNetTask);
		thread.start();
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}
	
	@Override
	public void onNaviItemClick(int position) {
	}
	
	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		if(tag==0){
			UserOrderDetailResultData result=(UserOrderDetailResultData) engine.getResultData();
			// Error code 0 means success; any other code leaves the detail fields as they were.
			if(result.getErrorCode()==0){
				MallOrderDetailModel orderDetail=result.getOrderDetail();
				// The fields are filled before the status comparison, so the screen still updates
				// if that comparison throws.
				setOrderDetailValue(orderDetail);
				if(order!=null&&orderDetail!=null){
					try{
						// When the fetched status equals the status passed in, the activity result
						// becomes RESULT_OK with isRefresh true for the caller; the try block
						// absorbs a null status on the intent model.
						if(order.getOrderStatus().equals(orderDetail.getOrderStatus())){
							Intent it=new Intent();
							it.putExtra("isRefresh", true);
							setResult(RESULT_OK, it);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onTaskRunError(int tag) {
	}
	
	@Override
	public void onTaskRunCanceled(int tag) {
	}
	
	private void initAllTextView(){
		proNameTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_name);
		countTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_count);
		totalCostTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_total);
		unitPriceTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_unitPrice);
		
		orderIdTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_orderId);
		orderPhoneTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_orderPhone);
		orderTimeTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_orderTime);
		orderCountTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_orderCount);
		orderTotalCostTV=(TextView) findViewById(R.id.user_mall_order_detail_activity_orderTotalCost);
		orderTimeoutTV=(TextView) findViewById(R.id.user_mall_order_detail_validity);
		orderUseCodeTV=(TextView) findViewById(R.id.user_mall_order_detail_code);
		orderStatusTV=(TextView) findViewById(R.id.user_mall_order_detail_status);
	}
	
	private void initProductValue(){
		if(order!=null){
			proNameTV.setText(order.getProduceName());
			// The count is joined to "" to make it a String, because setText with a bare int would
			// be read as a resource id.
			countTV.setText(""+order.getCount());
			totalCostTV.setText(order.getsTotalPrice());
			// pay_order_price is a format string that is filled with the unit price text.
			unitPriceTV.setText(getString(R.string.pay_order_price, order.getsUnitPrice()));
			orderIdTV.setText(order.getOrderId());
			ImageLoader.getInstance().displayImage(order.getImageUrl(), image, options);
			orderCountTV.setText(""+order.getCount());
			orderTotalCostTV.setText(getString(R.string.pay_order_price, order.getsTotalPrice()));
		}
		
	}
	
	private void setOrderDetailValue(MallOrderDetailModel orderDetail){
		if(orderDetail!=null){
			orderPhoneTV.setText(orderDetail.getPhone());
			orderTimeTV.setText(orderDetail.getOrderTime());
			orderTimeoutTV.setText(orderDetail.getTimeout());
			orderUseCodeTV.setText(orderDetail.getUseCode());
			// OrderPayModel.getOrderStatus turns the raw status code into display text.
			orderStatusTV.setText(OrderPayModel.getOrderStatus(this, orderDetail.getOrderStatus()));
		
			String status=orderDetail.getOrderStatus();
			// Statuses still awaiting payment show the pay button and hide the code block; every
			// other status shows the code block instead.
			if(OrderPayModel.isPayStatus(status)){
				payBtn.setVisibility(View.VISIBLE);
				codeView.setVisibility(View.GONE);
			}else{
				codeView.setVisibility(View.VISIBLE);
				payBtn.setVisibility(View.GONE);
				// The refund action button appears only for status "2" or "5"; in the pay branch
				// above it keeps whatever visibility it already had.
				if("2".equals(status)||"5".equals(status)){
					orderActionBtn.setVisibility(View.VISIBLE);
				}else{
					orderActionBtn.setVisibility(View.GONE);
				}
			}
			
		}
	}
}
