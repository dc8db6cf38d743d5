/*
 * Hosts four quote tabs in a FragmentTabHost, each with an inflated icon and label indicator.
 * fragmentArray, mImageViewArray and mTextviewArray are parallel arrays indexed by tab position,
 * and the QUOTES_* constants name those same positions. getTabItemView keeps each indicator view
 * so that initView can attach analytics touch listeners to it. It also lets
 * updateMycarRedPointState toggle the my-car red dot and show one-time guide overlays. That method
 * runs on every resume and whenever the base class calls updateBottomView.
 */
package com.android.cheyooh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.cheyooh.Models.QuotesMyCarModel;
import com.android.cheyooh.fragment.QuotesAutoSelectCarFragment;
import com.android.cheyooh.fragment.QuotesMyCarFragment;
import com.android.cheyooh.fragment.QuotesPriceZoneFragment;
import com.android.cheyooh.fragment.QuotesSelectCarTypeFragment;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.vb.R;
import com.umeng.analytics.MobclickAgent;

public class CarQuotesMainActivity extends QuoteBaseFragmentActivity {
    public static final String FROM = "from";
    private FragmentTabHost mTabHost;

    private LayoutInflater layoutInflater;

    /**
     * The order of these entries must match mImageViewArray, mTextviewArray, the QUOTES_* values
     * and the hard-coded indices in getTabItemView.
     */
    private Class fragmentArray[] = { QuotesSelectCarTypeFragment.class,
            QuotesAutoSelectCarFragment.class,
            QuotesPriceZoneFragment.class,
            QuotesMyCarFragment.class };

    private int mImageViewArray[] = { R.drawable.quotes_select_car_bottom_bar,
            R.drawable.quotes_auto_select_car_bar, R.drawable.quotes_price_zone_bar,
            R.drawable.quotes_my_cars };

    private String mTextviewArray[];

    /**
     * Tab positions shared with other screens (CarImagesActivity compares its "from" extra against
     * them). They are static but not final, so they could be reassigned.
     */
    public static int QUOTES_SELECT_CAR = 0;
    public static int QUOTES_AUTO_SELECT = 1;
    public static int QUOTES_REDUCE_ZONE = 2;
    public static int QUOTES_MY_CAR = 3;
    /**
     * These are filled only as a side effect of getTabItemView. They stay null until the tab loop
     * in initView has run.
     */
    private View myCarView;
    private View mSelectCarTypeView;
    private View mAutoSelectView;
    private View mReducePriceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carquotes);
        initView();
    }

    /**
     * Writes nothing and does not call super, so neither the tab host nor its fragments save state
     * into this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void initView() {
        // The labels double as the tab tags given to newTabSpec, so each must be distinct.
        mTextviewArray = new String[] { getResources().getString(R.string.quotes_select_car_type),
                getResources().getString(R.string.quotes_auto_select),
                getResources().getString(R.string.quotes_reduce_price),
                getResources().getString(R.string.quotes_my_cars) };

        layoutInflater = LayoutInflater.from(this);

        mTabHost = (FragmentTabHost) findViewById(R.id.carquotes_tab_host);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // Tabs are added in array order, so tab i shows fragmentArray[i] with the icon and
            // label at index i.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        mTabHost.getTabWidget().setDividerDrawable(null);

        // Each indicator gets a touch listener carrying its tab constant, which relies on
        // getTabItemView having set all four view fields.
        myCarView.setOnTouchListener(new UmEventListener(QUOTES_MY_CAR));
        mSelectCarTypeView.setOnTouchListener(new UmEventListener(QUOTES_SELECT_CAR));
        mAutoSelectView.setOnTouchListener(new UmEventListener(QUOTES_AUTO_SELECT));
        mReducePriceView.setOnTouchListener(new UmEventListener(QUOTES_REDUCE_ZONE));
    }

    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        // Index 3 is QUOTES_MY_CAR, the only tab whose red dot can be shown. Every other tab hides
        // its dot.
        if (index == 3) {
            myCarView = view;
            if (QuotesMyCarModel.hasNewPrice(this)) {
                view.findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
        }
        if (index == 0) {
            mSelectCarTypeView = view;
        } else if (index == 1) {
            mAutoSelectView = view;
        } else if (index == 2) {
            mReducePriceView = view;
        }

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Passing QUOTES_MY_CAR here only refreshes the red dot, because each guide branch below
        // needs a different position.
        updateMycarRedPointState(QUOTES_MY_CAR);
    }

    @Override
    public void updateBottomView(int pos) {
        // 更新我的车型的红点标志
        updateMycarRedPointState(pos);
    }

    /**
     * For example, when pos is QUOTES_AUTO_SELECT on the first visit, the preference is cleared
     * and the guide is shown, and later visits show nothing. The select-car guide also needs a new
     * price, so until one exists its flag stays set and the guide can still appear later.
     */
    private void updateMycarRedPointState(int pos) {
        if (pos == QUOTES_MY_CAR) {
            if (QuotesMyCarModel.hasNewPrice(this)) {
                myCarView.findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
            } else {
                myCarView.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
            }
        }

        if (pos == QUOTES_AUTO_SELECT && PrefTools.isFitstEnter(this, "carAutoSelect")) {
            PrefTools.setFirstEnter(this, "carAutoSelect", false);
            showConver(R.drawable.auto_select_guide);
        }

        if (pos == QUOTES_SELECT_CAR && PrefTools.isFitstEnter(this, "carQuotesFirst")
                && QuotesMyCarModel.hasNewPrice(this)) {
            PrefTools.setFirstEnter(this, "carQuotesFirst", false);
            showConver(R.drawable.my_car_guide);
        }
    }

    /**
     * Lays a full-size view with the guide drawable over the content by adding it to the root
     * layout's FrameLayout parent. A tap on that view removes it. If the parent is not a
     * FrameLayout, nothing is shown.
     */
    private void showConver(int guideResourceId) {
        View view = getWindow().getDecorView().findViewById(R.id.layout_activity_carquotes);
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof FrameLayout) {
            final FrameLayout frameLayout = (FrameLayout) viewParent;
            final View v = new View(this);
            v.setBackgroundResource(guideResourceId);
            frameLayout.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameLayout.removeView(v);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getType() {
        return 2;
    }
}
