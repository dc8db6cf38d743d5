/*
 * Shows the traffic violations carried in a push message and opens a detail map for the tapped
 * one. initData reads a PushExtrasModel from the intent under PUSHEXTRASMODEL. It parses the
 * model's wz JSON array into PushWZ items and binds them through WZInfoAdapter. It uses listView,
 * so initView must already have run. Tapping a row copies the item into a TrafficViolation and
 * starts ViolateDetailMapActivity with the item's city.
 */
package com.android.cheyooh.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.cheyooh.Models.TrafficViolation;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.activity.violate.ViolateDetailMapActivity;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WZInfoActivity extends BaseActivity implements TitleBarLayout.TitleBarListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "WZInfoActivity";

    private PushExtrasModel extrasModel;

    /**
     * Intent extra key under which senders must put a serializable PushExtrasModel.
     */
    public static final String PUSHEXTRASMODEL = "pushextrasmodel";

    /**
     * Stays null when the wz JSON cannot be parsed.
     */
    private List<PushWZ> data;

    private ListView listView;
    private WZInfoAdapter adapter;

    private TitleBarLayout titleBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wz_info;
    }

    /**
     * Left empty because the intent extra is read in initData.
     */
    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_info);
        titleBar = (TitleBarLayout) findViewById(R.id.title_layout);
        titleBar.setTitleBarListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // Without the extra, no adapter is set and the list stays empty.
        extrasModel = (PushExtrasModel) getIntent().getSerializableExtra(PUSHEXTRASMODEL);

        if (extrasModel != null) {
            String wz = extrasModel.getWz();
            LogUtil.d(TAG, "WZ string: " + wz);
            // Malformed or missing JSON is caught and logged, leaving data null before the adapter
            // is built.
            try {
                data = jsonToArrayList(wz, PushWZ.class);
            } catch (Exception e) {
                LogUtil.d(TAG, "message: " + e.getMessage());
                e.printStackTrace();
            }
            adapter = new WZInfoAdapter(mContext, data);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item back from the adapter; the instanceof check ignores any entry that is not
        // a PushWZ.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof PushWZ) {
            PushWZ model = (PushWZ) object;
            if (model != null) {
                TrafficViolation trafficModel = new TrafficViolation();
                trafficModel.setLocation(model.getLocation());
                trafficModel.setReason(model.getReason());
                trafficModel.setPoints(model.getPoints());
                // The cast drops any fraction, so a penalty of 200.5 would become 200.
                trafficModel.setPenalty((int) model.getPenalty());
                trafficModel.setLpn(model.getLpn());
                trafficModel.setTime(model.getTime());

                Intent intent = new Intent(mContext, ViolateDetailMapActivity.class);
                // The city travels as its own extra because it is not copied into the
                // TrafficViolation.
                intent.putExtra("city", model.getCity());
                intent.putExtra("violation_model", trafficModel);
                startActivity(intent);
            }
        }

    }

    /**
     * Only the back action is handled; the other title bar callbacks do nothing.
     */
    @Override
    public void onCloseClick() {

    }


    @Override
    public void onActionClick() {

    }

    @Override
    public void onNaviItemClick(int index) {

    }

    /**
     * 将json数组字符串解析为集合，逐个元素转换为指定类型
     *
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        // Gson cannot recover T at runtime from a TypeToken, so the array is first parsed as
        // generic JsonObjects and each one is then converted with the concrete class.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        // Gson returns null for null or empty input, so the loop below then throws; initData
        // catches that.
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            // A JsonObject that does not match cls can throw here, which also ends the whole
            // parse.
            arrayList.add(new Gson().fromJson(jsonObject, cls));
        }
        return arrayList;
    }

}
