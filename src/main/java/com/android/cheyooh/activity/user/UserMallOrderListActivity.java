/*
 * Hosts four order pages in a ViewPager fed by UserOrderFragmentAdapter, with a row of four header
 * views that jump to pages 0 to 3. Taps and swipes both update currentIndex so that the header
 * highlight and the pager stay in step: toNewPage moves the pager after a tap, and onPageSelected
 * handles swipes. A map of per-page refresh flags lets the hosted pages mark, and later ask,
 * whether they need reloading. Back returns to PayOrderResultActivity's original page when this
 * screen was opened from there, and otherwise just finishes.
 */
package com.android.cheyooh.activity.user;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.activity.BaseFragmentActivity;
import com.android.cheyooh.activity.pay.PayOrderResultActivity;
import com.android.cheyooh.adapter.user.UserOrderFragmentAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

import java.util.HashMap;

public class UserMallOrderListActivity extends BaseFragmentActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener,  ViewPager.OnPageChangeListener{
	private ViewPager mViewPager;
	
	private View payView;
	private View readyPayView;
	private View refundView;
	private View conView;
	
	/**
	 * Index of the highlighted header; it starts at 0 to match the pager's first page.
	 */
	private int currentIndex=0;
	/**
	 * Keys are page names chosen by the callers; a key that is absent counts as needing a refresh.
	 */
	private  HashMap<String, Boolean> pageRefrensh=new HashMap<String, Boolean>();
	/**
	 * Value of the "from" extra, or null when it was not supplied.
	 */
	private String PAGE_FROM;
	public static String FROM = "from";
	
	@Override
	protected int getLayoutResId() {
		return  R.layout.product_order_activity;
	}

	@Override
	protected void getIntentData() {
		PAGE_FROM= getIntent().getStringExtra(FROM);
	}

	@Override
	protected void initView() {
		initTopView();
		mViewPager=(ViewPager) findViewById(R.id.order_pager);
		UserOrderFragmentAdapter adapter=new UserOrderFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout=(TitleBarLayout) findViewById(R.id.title_layout);
		titleLayout.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
	}

	private void initTopView(){
		payView=findViewById(R.id.product_order_activity_payView);
		readyPayView=findViewById(R.id.product_order_activity_aleady_payView);
		refundView=findViewById(R.id.product_order_activity_refundView);
		conView=findViewById(R.id.product_order_activity_conView);
		payView.setOnClickListener(this);
		readyPayView.setOnClickListener(this);
		refundView.setOnClickListener(this);
		conView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.product_order_activity_payView:
			toNewPage(0);
			break;
		case R.id.product_order_activity_aleady_payView:
			toNewPage(1);
			break;
		case R.id.product_order_activity_refundView:
			toNewPage(2);
			break;
		case R.id.product_order_activity_conView:
			toNewPage(3);
			break;
		}
	}
	
	/**
	 * Does nothing when the tapped header is already current; otherwise scrolls the pager with
	 * animation, redraws the headers and records the new index.
	 */
	private void toNewPage(int index){
		if(index!=currentIndex){
			mViewPager.setCurrentItem(index, true);
			changeTopView(index);
			currentIndex=index;
		}
	}
	
	/**
	 * Clears all four headers, then highlights one; an index outside 0 to 3 leaves all four
	 * cleared.
	 */
	private void changeTopView(int index){
		changeViewStatus(false, payView);
		changeViewStatus(false, readyPayView);
		changeViewStatus(false, refundView);
		changeViewStatus(false, conView);
		
		switch(index){
		case 0:
			changeViewStatus(true, payView);
			break;
		case 1:
			changeViewStatus(true, readyPayView);
			break;
		case 2:
			changeViewStatus(true, refundView);
			break;
		case 3:
			changeViewStatus(true, conView);
			break;
		}
	}
	
	/**
	 * Each header view must contain a top_text TextView and a top_line view; pressed shows the
	 * underline with orange text, unpressed hides it and uses black.
	 */
	private void changeViewStatus(boolean press,View v){
		TextView text=(TextView) v.findViewById(R.id.user_mall_order_list_activity_top_text);
		if(press){
			v.findViewById(R.id.user_mall_order_list_activity_top_line).setVisibility(View.VISIBLE);
			text.setTextColor(getResources().getColor(R.color.agency_orange));
		}else{
			v.findViewById(R.id.user_mall_order_list_activity_top_line).setVisibility(View.GONE);
			text.setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	public void setPageRefresh(String page){
		pageRefrensh.put(page, true);
	}
	
	public void setPageRefresh(String page,boolean refresh){
		pageRefrensh.put(page, refresh);
	}
	
	/**
	 * Returns true for an unknown page or a stored true, so only an explicit false stored through
	 * setPageRefresh(page, false) gives false.
	 */
	public boolean isRefreshByPage(String page){
		Boolean refresh=pageRefrensh.get(page);
		if(refresh==null||refresh){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onBackClick() {
		// Opened with from = "PayOrderResultActivity": navigation is handed to that class instead
		// of simply closing.
		if(PAGE_FROM != null && "PayOrderResultActivity".equals(PAGE_FROM)) {
			PayOrderResultActivity.gotoOriginalPage((Activity) mContext);
		}else {
			finish();
		}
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
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipe path, which keeps the header highlight and currentIndex in step with the page the
		// user dragged to.
		if(position!=currentIndex){
			changeTopView(position);
			currentIndex=position;
		}
	}
	
}
