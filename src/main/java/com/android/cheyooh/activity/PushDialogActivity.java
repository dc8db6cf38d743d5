/*
 * Shows a received push message as a two-button dialog. onCreate inflates the layout, binds the
 * views, then reads the registration id and PushModel from the launch intent and fills the title
 * and message. Confirm reports the click and opens a screen chosen by the model's content type;
 * cancel only reports the click; both then finish the activity.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.push.MsgContentActivity;
import com.android.cheyooh.push.PushDatabase;
import com.android.cheyooh.push.PushExtrasModel;
import com.android.cheyooh.push.PushModel;
import com.android.cheyooh.push.PushReceiver;
import com.android.cheyooh.push.PushTagUtil;
import com.android.cheyooh.push.WZInfoActivity;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.vb.R;

public class PushDialogActivity extends Activity implements View.OnClickListener{
    
    /**
     * Extra keys the launching intent must fill; PUSHMODEL must hold a Serializable PushModel.
     */
    public static String REGISTRATION_ID = "registration_id";
    public static String PUSHMODEL = "pushmodel";
    private PushDatabase mPushDatabase;
    private TextView remindContent;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView titleMsg;
    private String registID;
    private PushModel model;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind_layout);
        initView();
        initData();
    }

    private void initView() {
       remindContent = (TextView) findViewById(R.id.remind_content_msg);
       confirmBtn = (TextView) findViewById(R.id.dialog_confirm_btn);
       titleMsg = (TextView) findViewById(R.id.title_msg);
       cancelBtn = (TextView) findViewById(R.id.dialog_cancel_btn);
    }

    private void initData(){
        mPushDatabase = PushDatabase.instance(this);
        Intent intent = this.getIntent();
        registID = intent.getStringExtra(REGISTRATION_ID);
        model = (PushModel) intent.getSerializableExtra(PUSHMODEL);
        // Title and message are read at once, so the launching intent must carry a PushModel.
        titleMsg.setText(model.getTitle());
        remindContent.setText(model.getMessage());
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_confirm_btn:
            // Navigation is delegated to clickNotifaciton before finish, so the started screen
            // replaces this dialog.
            clickNotifaciton(this, model);
            this.finish();
            break;
            
        case R.id.dialog_cancel_btn:
           // Cancel reports with "1" where confirm passes "2", and only when the model has extras.
           if(null != model && model.getExtras() != null){
               PushTagUtil.pushMsgClick(this, "1",registID, model.getExtras().getMsg_id(), "1");
           }
            this.finish();
            break;
        default:;
       
        }
    }
    
    /**
     * 点击系统通知
     */
      private void clickNotifaciton(Context context,  PushModel model) {
      // Without extras nothing happens. Content types 1 to 3 open message text, an activity page
      // by URL, or information detail by content id, and set the message's state in PushDatabase
      // to true; 4 opens the link as an ad; 5 opens WZInfoActivity with the extras; any other type
      // only reports the click.
      if(model != null && model.getExtras() != null)
      {
          PushTagUtil.pushMsgClick(context,"2",registID, model.getExtras().getMsg_id(), "1");
          //消息
          if (model.getContentType() == 1) {
              Intent i = new Intent(context, MsgContentActivity.class);
              i.putExtra("title", model.getTitle());
              i.putExtra("content", model.getMessage());
              i.putExtra("from", PushReceiver.FROM_PUSH);
              i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(i);
              
              // 修改标识
              mPushDatabase.updateState(model.getExtras().getMsg_id(), true);
          } 
          //活动页
          else if (model.getContentType() == 2) {
              Intent i = new Intent(context, ActivitiesActivity.class);
              Bundle b = new Bundle();
              b.putString("from", PushReceiver.class.getSimpleName());
              b.putString("url", model.getExtras().getUrl());
              i.putExtras(b);
              i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(i);
              
              // 修改标识
              mPushDatabase.updateState(model.getExtras().getMsg_id(), true);
          }
          //资讯详情
          else if (model.getContentType() == 3) {
              Intent i = new Intent(context, InformationDetailActivity.class);
              Bundle b = new Bundle();
              b.putString("information_id", model.getExtras().getContent_id());
              b.putInt("from", PushReceiver.FROM_PUSH);
              i.putExtras(b);
              i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(i);
              
              // 修改标识
              mPushDatabase.updateState(model.getExtras().getMsg_id(), true);
          }
           // CPC广告
          else if(model.getContentType() == 4){
              // Builds an ad model with click type 1 and the pushed URL; types 4 and 5 leave the
              // stored message state unchanged.
              AdvertisementModel adModel = new AdvertisementModel();
              adModel.setClickType(1);
              adModel.setLinkUrl(model.getExtras().getUrl());
              ActivityUtil.onAdActivityClicked(context, adModel, PushReceiver.class.getSimpleName(),"ad_cpc_statistics");
          }
          // 违章查询
          else if (model.getContentType() == 5) {
              PushExtrasModel pushExtrasModel = model.getExtras();
              if (null!=pushExtrasModel) {
                  Intent intent01 = new Intent(context, WZInfoActivity.class);
                  intent01.putExtra("pushextrasmodel", pushExtrasModel);
                  intent01.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(intent01);
              }
          }
          
      }}
}
