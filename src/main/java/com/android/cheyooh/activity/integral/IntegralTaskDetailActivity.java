/*
 * Shows the points rule for one integral task, chosen by an event key passed in the launching
 * intent. getIntentData reads the key and closes the screen if it is missing, and initView and
 * initTitle bind the text views and the title bar. initData then maps the key to a title, points
 * per completion, a cap and instruction text, and writes them into the views. initData uses the
 * TextView fields that initView sets, so initView must run first. The title bar's close and back
 * buttons both finish the activity.
 */
package com.android.cheyooh.activity.integral;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.titlebar.TitleBarLayout;

public class IntegralTaskDetailActivity extends BaseActivity implements TitleBarLayout.TitleBarListener{

    /**
     * Intent extra key under which the caller puts the event string, for example "day_sign".
     */
    public static final String EVENT_NAME = "EVENT_NAME";
    TextView tvTitle;
    TextView tv_onepoints;
    TextView tv_maxpoints;
    TextView tv_Desc;
    /**
     * Event key from the intent; it is not null after getIntentData, because a missing or empty
     * extra is replaced with an empty string.
     */
    String Event;
    String title;
    String desc;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_integral_detail;
    }

    @Override
    protected void getIntentData() {
        Event = getIntent().getStringExtra(EVENT_NAME);
        // TextUtils.isEmpty is true for both null and "", so both cases show the toast.
        if(TextUtils.isEmpty(Event)){
            Toast.makeText(this, "server error", Toast.LENGTH_SHORT).show();
            Event = "";
            finish();
        }
    }

    @Override
    protected void initView() {

        tvTitle = (TextView)findViewById(R.id.tv_integral_detail_title);
        tv_onepoints = (TextView)findViewById(R.id.tv_integral_detail_onepoint);
        tv_maxpoints = (TextView) findViewById(R.id.tv_integral_detail_maxpoint);
        tv_Desc = (TextView)findViewById(R.id.tv_integral_detail_desc);


    }

    @Override
    protected void initTitle() {
        TitleBarLayout mTitleLayout = (TitleBarLayout)findViewById(R.id.title_layout);
        mTitleLayout.setTitleBarListener(this);
    }

    @Override
    protected void initData() {
        // Both values stay 0 when the key matches no branch; title and desc then stay null, and
        // the text views are given null text.
        int maxpoints = 0;
        int onepoints = 0;
        // Event is read with equals; getIntentData sets a missing extra to an empty string and
        // finishes, since the toast alone does not stop this method from running.
        if(Event.equals("register")){
            title = "新用户注册";
            onepoints = 20;
            desc = "1.开启车一百查违章App\n2.点击注册，成功后即可获得积分奖励哦";
        }else if(Event.equals("complete_user_info")){
            title = "完善个人信息";
            onepoints = 5;
            desc = "1.点击用户中心头像\n2.完善个人信息即可获得积分奖励哦";
        }else if(Event.equals("add_car")){
            title = "添加查询车辆";
            onepoints = 10;
            desc = "1.在首页点击添加车辆查违章按钮\n2.填写车辆基本信息查询";
        }else if(Event.equals("add_driverlicense")){
            title = "添加驾驶证查询";
            onepoints = 10;
            desc = "1.在首页点击驾驶证查分\n2.填写驾驶证基本信息查询";
        }else if(Event.equals("app_start")){
            title = "开启客户端";
            onepoints = 3;
            maxpoints = 1;
            desc = "1.每天打开车一百查违章客户端，您就可以轻松拿到奖励哦";
        }else if(Event.equals("day_sign")){
            title = "每日签到";
            onepoints = 3;
            maxpoints = 1;
            desc = "1.在用户中心点击每天签到就可以轻松拿到奖励哦";
        }else if(Event.equals("query_quotes")){
            title = "车辆违章查询";
            onepoints = 5;
            maxpoints = 1;
            desc = "1.在首页添加车辆基本信息保存后查询就可以轻松拿到奖励哦";
        }else if(Event.equals("query_driverlicense")){
            title = "驾驶证分查询";
            onepoints = 5;
            maxpoints = 1;
            desc = "1.在首页添加驾驶证基本信息保存后查询就可以轻松拿到奖励哦";
        }else if(Event.equals("ask_price")){
            title = "提交新车报价";
            onepoints = 5;
            maxpoints = 1;
            desc = "1.在首页点击新车报价大全\n2.选择喜好的车型提交低价咨询就可以轻松拿到奖励哦";
        }else if(Event.equals("read_info")){
            title = "阅读资讯";
            onepoints = 3;
            maxpoints = 1;
            desc = "1.在资讯栏目阅读最新资讯就可以轻松拿到奖励哦";
        }else if(Event.equals("share_info")){
            title = "分享资讯";
            onepoints = 3;
            maxpoints = 1;
            desc = "1.打开任意资讯文章\n2.在文章底部工具栏，点击分享图标分享给朋友就可以轻松拿到奖励哦";
        }else if(Event.equals("collect_info")){
            title = "收藏资讯";
            onepoints = 3;
            maxpoints = 1;
            desc = "1.打开任意资讯文章\n2.在文章底部工具栏，点击收藏图标就可轻松拿到奖励哦";
        }else if(Event.equals("add_notes")){
            title = "添加随手记记录";
            onepoints = 3;
            maxpoints = 1;
            desc = "1.在首页点击随手记功能入口\n2.添加随手记记录就可以轻松拿到奖励哦";
        }else if(Event.equals("advertisement_click")) {
            title = "关注活动";
            onepoints = 1;
            maxpoints = 5;
            desc = "1.在App里点击查看任意活动页面就可以轻松拿到奖励哦";
        }
        // For example, "day_sign" sets maxpoints to 1, so the formatted cap string is used; keys
        // such as "register" leave it at 0 and fall back to the cap string resource that takes no
        // number.
        SpannableString sStringMax;
        if(maxpoints >0) {
            sStringMax = new SpannableString(getResources().getString(R.string.integral_detail_maxpoints, (maxpoints+"")));
            // Colors the characters at indexes 5 and 6 red, whatever the number of digits; the
            // formatted string must be at least 7 characters long, or setSpan throws
            // IndexOutOfBoundsException.
            sStringMax.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 5, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            sStringMax = new SpannableString(getResources().getString(R.string.integral_detail_maxpoints_first));
        }
        // The per-completion count is always formatted, including 0 for an unknown key, and it
        // takes the same fixed red span as the cap string.
        SpannableString sStringOne = new SpannableString(getResources().getString(R.string.integral_detail_onepoints, (onepoints+"")));
        sStringOne.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 5, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(title);
        tv_onepoints.setText(sStringOne);
        tv_maxpoints.setText(sStringMax);
        tv_Desc.setText(desc);
    }

    /**
     * Navigation item clicks are ignored on this screen.
     */
    @Override
    public void onNaviItemClick(int position) {

    }

    /**
     * Action clicks are ignored as well.
     */
    @Override
    public void onActionClick() {

    }

    /**
     * Close and back both just finish the activity, since the screen holds nothing to save.
     */
    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
