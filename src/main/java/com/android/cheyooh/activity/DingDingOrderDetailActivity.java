/*
 * Shows the detail screen for one order. It reads an order id from the launching intent, fetches
 * the order through a background NetTask, then fills text views and a list of use codes from the
 * returned model. onCreate finds the views before it reads the id and starts the request, because
 * both the result handling and the error handling write to those views. Success arrives in
 * onTaskRunSuccessful with tag 0. A failure or a missing network turns the wait view into an error
 * state, and its retry button sends the request again after a 1.5 second delay.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.Models.MyDDOrderModel;
import com.android.cheyooh.Models.MyDDOrderModel.DDYCOrderUseCodeDetail;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.DingOrderDetailNetEngine;
import com.android.cheyooh.network.resultdata.DingOrderDetailResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.network.task.NetTask.NetTaskListener;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;

import java.util.List;

public class DingDingOrderDetailActivity extends Activity implements NetTaskListener, TitleBarListener{
	
	/**
	 * Intent extra key the caller uses to pass the order id; getOrderId reads it once during
	 * onCreate.
	 */
	public static final String ORDER_ID = "ddyc_order_id";
	
	/**
	 * Stays null until a successful response; refrenshContent treats null as a failure and shows
	 * the error view.
	 */
	private MyDDOrderModel model;
	private String orderId;
	
	private View waitView;
	private NetTask netTask;
	/**
	 * Built with no arguments, so it binds to the looper of the thread that constructs the
	 * activity; it is only used to delay the retry request.
	 */
	private Handler mHandler = new Handler();
	private TextView goodsNameTV;
	private TextView countTV;
	private ListView useCodesListView;
	private MyAdapter mAdapter;
	private TextView priceTV;
	private TextView orderIdTV;
	private TextView buyTimeTV;
	private TextView useStateTV;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddyc_order_detail);
		initTitle();
		initViews();
		// The id must be read before requestOrderDetail runs, otherwise the empty check there
		// skips the request.
		getOrderId();
		requestOrderDetail();
	}
	@Override
	protected void onDestroy() {
		// Cancels a request that is still in flight when the screen is destroyed.
		if (netTask != null && netTask.isTaskRunning()) {
            netTask.cancel();
        }
		super.onDestroy();
	}
	private void initTitle(){
		TitleBarLayout titleLayout = ((TitleBarLayout) findViewById(R.id.title_layout));
		titleLayout.showBackIndicator(true);
		titleLayout.showNavigation(false);
		titleLayout.setTitleBarListener(this);
		titleLayout.setTitleText(R.string.order_detail);
	}
	
	
	private void initViews(){
		waitView =  findViewById(R.id.wait_view_layout);
		goodsNameTV = (TextView)findViewById(R.id.ddyc_goods_name);
		countTV = (TextView)findViewById(R.id.order_buy_count);
		priceTV  = (TextView)findViewById(R.id.order_price);
		orderIdTV = (TextView)findViewById(R.id.ddyc_order_no);
		buyTimeTV = (TextView)findViewById(R.id.ddyc_order_buy_time);
		useStateTV = (TextView)findViewById(R.id.order_state);
		
		useCodesListView = (ListView)findViewById(R.id.ddyc_order_use_codes);
	}
	private void getOrderId(){
		Intent intent = getIntent();
		if(intent != null){
			orderId = intent.getStringExtra(ORDER_ID);
		}
	}
	private void requestOrderDetail() {
		// Showing the error view does not end this method; the request below is still started
		// whenever an id is present.
		if (!NetTools.isNetworkAvailable(this)) {
            showErrorView();
        }
		// A null or empty id starts no task, so the wait view stays as the layout left it.
		if(!TextUtils.isEmpty(orderId)){
		DingOrderDetailNetEngine engine = new DingOrderDetailNetEngine(orderId);
		// Tag 0 marks this request; onTaskRunSuccessful ignores results with any other tag.
		netTask = new NetTask(this, engine, 0);
        netTask.setListener(this);
        new Thread(netTask).start();
		}
	}
	
	private void refrenshContent(){
		if(model != null){
			waitView.setVisibility(View.GONE);
			goodsNameTV.setText(model.getGoodsName());
			countTV.setText(model.getsCount());
			
			// Only an sCount of exactly "1" shows the single state text; any other value, e.g.
			// "3", shows the used count through the ddyc_order_use_count format.
			if ("1".equals(model.getsCount())) {
				useStateTV.setText(MyDDOrderModel.getStateBystate(this,model.getUseState()));
			} else {
				useStateTV.setText(getString(R.string.ddyc_order_use_count, model
						.getUseCount()));
			}
			priceTV.setText(getString(R.string.order_total_price, model.getsPrice()));

			orderIdTV.setText(model.getOrderId());
			buyTimeTV.setText(model.getBuyTime());
			List<DDYCOrderUseCodeDetail> useCodes = model.getUseCodes();
			// A null or empty code list sets no adapter, so the list keeps whatever it showed
			// before.
			if (useCodes!=null && useCodes.size()>0) {
				mAdapter = new MyAdapter(this, useCodes);
				useCodesListView.setAdapter(mAdapter);
			}
			
		}else{
			showErrorView();
		}
	}
	
	private void showErrorView() {
		waitView.setVisibility(View.VISIBLE);
        // Reuses the wait view as an error panel: the spinner is hidden, the message is shown, and
        // the retry button appears only while a network is available.
        final ProgressBar pb = 
        		(ProgressBar) waitView.findViewById(R.id.wait_view_layout_progress_bar);
        pb.setVisibility(View.GONE);
        
        final TextView tv = 
        		(TextView) waitView.findViewById(R.id.wait_view_layout_textview);
        tv.setVisibility(View.VISIBLE);
        
        final ImageView imageView =
                (ImageView) waitView.findViewById(R.id.wait_view_layout_button);
        if (NetTools.isNetworkAvailable(this)) {
            tv.setText(R.string.ptrl_refresh_fail);
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.wait_view_retry);
            // Retry puts the panel back into its loading look first, then asks again 1500 ms later
            // via mHandler.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pb.setVisibility(View.VISIBLE);
                    tv.setText(R.string.ptrl_refreshing_please_wait);
                    imageView.setVisibility(View.GONE);
                    waitView.setOnClickListener(null);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        	requestOrderDetail();
                        }
                    }, 1500);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
            tv.setText(R.string.net_error_please_check);
        }
    }
	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		if(tag == 0){
			// The cast relies on the engine being the DingOrderDetailNetEngine created in
			// requestOrderDetail for tag 0.
			DingOrderDetailResultData data =  (DingOrderDetailResultData) engine.getResultData();
			model = data.getModel();
			refrenshContent();
		}
	}
	@Override
	public void onTaskRunError(int tag) {
		showErrorView();
	}
	@Override
	public void onTaskRunCanceled(int tag) {
		
	}
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	@Override
	public void onNaviItemClick(int which) {
		
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onCloseClick() {
	}
	
	/**
	 * Binds each use code to a row, showing the code text and a state label.
	 */
	class MyAdapter extends SimpleBaseAdapter<DDYCOrderUseCodeDetail>{

		public MyAdapter(Context context) {
			super(context);
		}
		public MyAdapter(Context context,List<DDYCOrderUseCodeDetail> list) {
			super(context, list);
		}
		/**
		 * Shared across getView calls; it only refers to the holder of the row being bound at that
		 * moment.
		 */
		private VHolder holder;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				holder = new VHolder();
				convertView = getInflater().inflate(R.layout.ddyc_order_detail_use_codes_item, null);
				holder.code = (TextView)convertView.findViewById(R.id.use_code);
				holder.state = (TextView)convertView.findViewById(R.id.use_state);
				convertView.setTag(holder);
			}else{
				holder = (VHolder)convertView.getTag();
			}
			
			DDYCOrderUseCodeDetail useCode = mList.get(position);
			// Recycled rows may arrive already struck through, so both branches set the
			// strike-through state explicitly. A null entry leaves the recycled row's old content
			// in place.
			if(useCode != null ){
				
				// codes that are no longer usable are struck through
				if(!"1".equals(useCode.useState))
				holder.code.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				else
				holder.code.getPaint().setFlags(holder.code.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				// The state label comes from getTicketByState using the same useState value that
				// decides the strike-through.
				holder.state.setText(MyDDOrderModel.getTicketByState(mContext,useCode.useState));
				holder.code.setText(useCode.useCode);
			}
			
			return convertView;
		}
		
		/**
		 * Cached on each row view through setTag, so a recycled row skips its findViewById
		 * lookups.
		 */
		class VHolder{
			private TextView code;
			private TextView state;
		}
		
	}
}
