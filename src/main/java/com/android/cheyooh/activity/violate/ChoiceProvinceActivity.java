/*
 * Lets the user pick a region for a licence plate and returns the choice to the caller. onCreate
 * reads the "area" asset as GB2312 text; each line is an area name, a colon, and comma-separated
 * entries whose fields are separated by '#'. The adapter reports a tap as an area position and an
 * entry row, and onGridListItemClick returns that entry's second field under EXTRA_SHORT_NAME with
 * RESULT_OK. The back button returns RESULT_CANCELED instead.
 */
package com.android.cheyooh.activity.violate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.android.cheyooh.Models.violate.AreaData;
import com.android.cheyooh.adapter.violate.ChoiceProvinceAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChoiceProvinceActivity extends Activity implements ChoiceProvinceAdapter.OnGridListItemClickListener {
    /**
     * 默认从哪个页面过来的.
     */
    public static final int FROM_ADDCAR = 0;
    /**
     * 从修改车页面过来的.
     */
    public static final int FROM_EDITCAR = 1;

    /**
     * Request code for callers that start this screen for a result; it is not read in this class.
     */
    public static final int SEL_PROVINCE_REQUEST = 701;
    public static final String FROM = "from";
    public static final String EXTRA_SHORT_NAME = "short_name";
    private ListView mListview;
    private List<AreaData> mList;
    /**
     * Set from the FROM extra, defaulting to FROM_ADDCAR, and not read again in this class.
     */
    private int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choice_province);
        initTitle();
        mFrom = getIntent().getIntExtra(FROM, FROM_ADDCAR);

        mListview = (ListView) findViewById(R.id.sel_province_layout_list);
        try {
            mList = new ArrayList<AreaData>();
            InputStream is = getAssets().open("area");
            // For example, a line "A:x#y,z#w" gives the area "A" with the entries ["x","y"] and
            // ["z","w"].
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "GB2312"));
            String line = null;
            while ((line = br.readLine()) != null) {
                AreaData areaData = new AreaData();
                String[] str = line.split(":");
                areaData.setList(new ArrayList<String[]>());
                // A line without a colon throws here; the catch below stops parsing, and the
                // screen shows the areas read up to that point.
                for (String s : str[1].split(",")) {
                    String[] str1 = s.split("#");
                    areaData.getList().add(str1);
                }
                areaData.setArea(str[0]);
                mList.add(areaData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the asset fails to open, the list is still set, but it is empty.
        mListview.setAdapter(new ChoiceProvinceAdapter(this, mList, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initTitle() {
        TitleBarLayout title = (TitleBarLayout) findViewById(R.id.title_layout);
        title.setTitleText(R.string.lpn_region);

        title.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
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
            public void onBackClick() {
                // 点击后退按钮，说明用户并不想选中某个区域，所以置result为RESULT_CANCELED
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onGridListItemClick(int position, int row) {
        // position selects the area and row selects its entry; index 1 is that entry's second
        // '#'-separated field, so each entry needs at least two fields.
        final String[] strs = (String[]) mList.get(position).getList().get(row);
        final String shortPlate = strs[1];

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SHORT_NAME, shortPlate);
        intent.putExtras(bundle);

        // Analytics event that carries the chosen short name as its label.
        MobclickAgent.onEvent(this, "z1_3_1_2", shortPlate);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
