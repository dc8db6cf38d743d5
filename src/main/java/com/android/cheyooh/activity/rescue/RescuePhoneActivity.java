/*
 * Builds a directory of rescue phone numbers from a protobuf asset named "rescues". The entries
 * are grouped into brand, oil, tire, road-rescue and insurance lists, and each list becomes a
 * headed section of collapsible rows. initView parses the asset once and stores the lists in
 * mAllDataList, whose order must match categoryIds and categoryIcons; initMainView rebuilds the
 * page from it. The brand section starts empty and fills only after the title-bar action opens the
 * car brand chooser and onActivityResult filters mBrandList by the chosen name. Each row's call
 * button opens the dialer with its number filled in.
 */
package com.android.cheyooh.activity.rescue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.resuce.RescuesProto;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.car.CarBrandChooseActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RescuePhoneActivity extends BaseActivity implements
        TitleBarLayout.TitleBarListener {

    public static final String TAG = "RescuePhoneActivity";

    /**
     * Holds the brand entries that match the car picked in the chooser. This same list object sits
     * at index 0 of mAllDataList, so refilling it in onActivityResult changes what initMainView
     * shows without rebuilding mAllDataList.
     */
    private ArrayList<RescuesProto.Info> mBrand = new ArrayList<RescuesProto.Info>();

    /**
     * Section titles. Index i here, in categoryIcons and in mAllDataList all refer to the same
     * category, so the three must keep the same order and length.
     */
    private final int categoryIds[] = {R.string.brand_phone,
            R.string.present_oil, R.string.replace_tire, R.string.road_rescue,
            R.string.insurance_colon };

    private final int categoryIcons[] = { R.drawable.icon_brand_phone,
            R.drawable.icon_give_oil, R.drawable.icon_change_tire,
            R.drawable.icon_way_rescue, R.drawable.icon_insurance_phone };

    /**
     * Per-category entry lists in display order; null until initView parses the asset.
     */
    private ArrayList<List<RescuesProto.Info>> mAllDataList;
    /**
     * Every brand entry from the asset, kept as the pool that onActivityResult filters into
     * mBrand.
     */
    private List<RescuesProto.Info> mBrandList;

    @Override
    protected int getLayoutResId() {
        return R.layout.rescue_phone_layout;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        try {
            // The whole asset stream is parsed in one call. An IOException skips filling the lists
            // and is only printed.
            RescuesProto.Rescues rescues = RescuesProto.Rescues.parseFrom(getAssets().open("rescues"));
            List<RescuesProto.Info> wayRescues = rescues.getWayRescueList();
            List<RescuesProto.Info> tires = rescues.getTireList();
            List<RescuesProto.Info> oils = rescues.getGiveOilList();
            List<RescuesProto.Info> insurances = rescues.getInsuranceList();
            mBrandList = rescues.getBrandList();

            // Lists are added in the order brand, oil, tire, road rescue, insurance, matching
            // categoryIds index by index. mBrand is still empty at this point, so the brand
            // section is hidden at first.
            mAllDataList = new ArrayList<List<RescuesProto.Info>>();
            mAllDataList.add(mBrand);
            mAllDataList.add(oils);
            mAllDataList.add(tires);
            mAllDataList.add(wayRescues);
            mAllDataList.add(insurances);
        } catch (IOException e) {
            e.printStackTrace();
        }
        initMainView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitle() {
        TitleBarLayout title_layout = (TitleBarLayout) findViewById(R.id.title_layout);
        title_layout.setTitleBarListener(this);
    }

    private void initMainView() {
        LinearLayout main_layout = (LinearLayout) findViewById(R.id.emergency_page_layout);
        // Clears earlier sections so that a rebuild after a brand choice replaces the page rather
        // than appending to it.
        main_layout.removeAllViews();
        for (int i = 0; i < categoryIds.length; i++) {
            List<RescuesProto.Info> list = mAllDataList.get(i);
            // A null or empty category gets no section at all. For example, before any brand is
            // chosen mBrand has size 0, so only the other four sections can appear.
            if (list == null || list.size() == 0) {
                continue;
            }
            main_layout.addView(createFirstLevelView(categoryIds[i],
                    categoryIcons[i], list));
        }
    }

    private View createFirstLevelView(int categoryId, int categoryIcon,
            List<RescuesProto.Info> dataList) {
        // Inflated with no parent; initMainView attaches it through main_layout.addView.
        View view_first_level = getLayoutInflater().inflate(
                R.layout.rescue_phone_category_layout, null);

        TextView category_tv = (TextView) view_first_level
                .findViewById(R.id.rescue_phone_category_name);
        ImageView category_icon = (ImageView) view_first_level
                .findViewById(R.id.rescue_phone_category_icon);
        LinearLayout content_layout = (LinearLayout) view_first_level
                .findViewById(R.id.rescue_phone_category_content_layout);

        category_tv.setText(categoryId);
        category_icon.setImageResource(categoryIcon);
        // Adds one child row per entry, in list order.
        for (int i = 0; i < dataList.size(); i++) {
            RescuesProto.Info info = dataList.get(i);
            content_layout.addView(createChildView(info));
        }
        return view_first_level;
    }

    private View createChildView(RescuesProto.Info info) {
        View view_child_level = getLayoutInflater().inflate(
                R.layout.rescue_phone_child_layout, null);
        TextView name_tv = (TextView) view_child_level
                .findViewById(R.id.rescue_phone_chile_name);
        TextView description_tv = (TextView) view_child_level
                .findViewById(R.id.rescue_phone_child_description);
        TextView phone_tv = (TextView) view_child_level
                .findViewById(R.id.rescue_phone_child_phone);
        LinearLayout changeable_layout = (LinearLayout) view_child_level
                .findViewById(R.id.rescue_phone_child_content_layout);
        ImageView arrow_iv = (ImageView) view_child_level
                .findViewById(R.id.rescue_phone_child_icon_arrow);
        Button call_btn = (Button) view_child_level
                .findViewById(R.id.rescue_phone_child_call_button);
        RelativeLayout name_layout = (RelativeLayout) view_child_level
                .findViewById(R.id.rescue_phone_child_name_layout);

        name_tv.setText(info.getName());
        String description = info.getCondition();
        // A null, empty or whitespace-only condition such as "  " falls back to a fixed resource
        // string.
        if (description == null || description.trim().equals("")) {
        	description = getResources().getString(R.string.serve_brand_user_only);
        }
        description_tv.setText(description);
        // Captured as final so the click listener below dials this row's number.
        final String phone = info.getPhone();
        phone_tv.setText(info.getPhone());
        arrow_iv.setImageResource(R.drawable.icon_arrow_down);
        // Rows start collapsed with a down arrow. LayoutClickListener relies on this GONE state
        // for its first toggle.
        changeable_layout.setVisibility(View.GONE);
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Reports the event together with the number before the intent is fired.
            	MobclickAgent.onEvent(RescuePhoneActivity.this, "z3_3_1", phone);
                // The DIAL action opens the dialer with the number filled in and does not place
                // the call. If no app handles it, startActivity throws; the exception is caught
                // and printed and the screen stays open.
                Intent phone_intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + phone));
                try {
                    startActivity(phone_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each row gets its own listener bound to its own detail layout and arrow, so tapping one
        // name toggles only that row.
        name_layout.setOnClickListener(new LayoutClickListener(
                changeable_layout, arrow_iv));
        return view_child_level;
    }

    /**
     * Toggles one row's detail section between GONE and VISIBLE and flips its arrow to match. A
     * view set to INVISIBLE matches neither branch and is left unchanged.
     */
    private class LayoutClickListener implements
            android.view.View.OnClickListener {

        private View view;
        private ImageView iv;

        public LayoutClickListener(View view, ImageView iv) {
            this.view = view;
            this.iv = iv;
        }

        @Override
        public void onClick(View v) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.icon_arrow_up);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                iv.setImageResource(R.drawable.icon_arrow_down);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null array with at least one entry is acted on; its first string is used as
        // the car name.
        String[] results = CarBrandChooseActivity.getCarChooseResult(requestCode, resultCode, data);
        if(null != results && results.length > 0) {
            String car_name = results[0];
            // The old matches are cleared first, so each choice replaces the brand section rather
            // than adding to it.
            mBrand.clear();
            for(int i = 0; i < mBrandList.size(); i++) {
            	RescuesProto.Info info = mBrandList.get(i);
                // An entry matches when either name contains the other. For example, the chosen
                // name "AB" keeps entries named "ABC" and "A" but drops "CD".
                if(info.getName().contains(car_name) || car_name.contains(info.getName())) {
                    mBrand.add(info);
                }
            }
            
            // When nothing matches, the toast tells the user, and the rebuild below hides the
            // brand section because mBrand is empty.
            if(mBrand.size() == 0) {
                Toast.makeText(this, R.string.could_not_find_the_phone_of_this_brand, Toast.LENGTH_SHORT).show();
            }
            
            initMainView();
        }
    }
    
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onNaviItemClick(int position) {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onActionClick() {
        // Uses request code 0; the chosen brand comes back through onActivityResult.
        CarBrandChooseActivity.startCarChoose(this, 0);
    }
}
