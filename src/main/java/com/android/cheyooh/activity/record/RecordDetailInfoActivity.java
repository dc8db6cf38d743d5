/*
 * Shows one ChargeItem passed in the Intent extra and lets the user delete it. A confirmed delete
 * first removes the record from the local AccountingDatabase and flags BillRecordActivity to
 * refresh. If the item has a server id and the user is logged in, a NetTask with
 * RecordDelNetEngine runs on a new thread behind a non-cancelable progress dialog. The
 * NetTaskListener callbacks then finish on error code 0 or offer a retry dialog. Otherwise the
 * screen finishes right after the local delete, and onDestroy cancels and detaches any pending
 * task.
 */
package com.android.cheyooh.activity.record;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.ChargeItem;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.RecordDelNetEngine;
import com.android.cheyooh.network.resultdata.RecordDelResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.network.task.NetTask.NetTaskListener;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.android.cheyooh.view.titlebar.TitleBarLayout.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

public class RecordDetailInfoActivity extends BaseActivity implements OnClickListener,
        TitleBarListener, NetTaskListener {
    
    public static final String EXTRA_CHARGE = "charge_info";
    /**
     * Passed to NetTask and handed back in every callback to identify the delete request.
     */
    private static final int NET_DEL_NOTE_TAG = 0; // 删除记账记录
    /**
     * Holds whichever dialog was shown last, the progress dialog or the failure dialog;
     * dismissDelDlg and the retry button act on it.
     */
    private TextDialog mDialog;
    private ChargeItem mInfo;
    private NetTask mNetTsk;
    /**
     * Type labels indexed by the ConsumptionType value.
     */
    String[] types;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_record_detail_info;
    }

    @Override
    protected void getIntentData() {
        types = getResources().getStringArray(R.array.consumption_type);
        mInfo = getIntent().getParcelableExtra(EXTRA_CHARGE);
        // Without a charge item nothing can be shown; the early finish is still followed by
        // initView, which then skips filling the views.
        if (mInfo == null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        if (mInfo == null) {
            return;
        }
        TextView amount = (TextView) findViewById(R.id.charge_info_amount);
        TextView type = (TextView) findViewById(R.id.charge_info_type);
        TextView date = (TextView) findViewById(R.id.charge_info_date);
        TextView remark = (TextView) findViewById(R.id.charge_info_remark);
        findViewById(R.id.charge_info_delete).setOnClickListener(this);
        amount.setText("" + (int) mInfo.getAmount());
        // getValue() must be a valid index into the consumption_type array.
        type.setText(types[mInfo.getType().getValue()]);
        date.setText(mInfo.getDate());
        remark.setText(mInfo.getRemark());
    }

    @Override
    protected void initTitle() {
        ((TitleBarLayout) findViewById(R.id.title_layout)).setTitleBarListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.charge_info_delete) {
            final TextDialog dlg = new TextDialog(this);
            dlg.showTitle(R.string.tip).setContent(R.string.confirm_to_delete)
                    .showButton1(getString(R.string.confirm), new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The confirm dialog closes before the delete starts.
                            dlg.cancel();
                            // A failed local delete is only logged; the server step below still
                            // runs.
                            try {
                                AccountingDatabase.instance(RecordDetailInfoActivity.this)
                                        .delete(mInfo.getId());
                                // Static flag that tells BillRecordActivity to reload its list; it
                                // is set only when the local delete did not throw.
                                BillRecordActivity.refershList = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            if (mInfo.getServerId() != null && UserInfo.isLogin(getApplicationContext())) { // 已上传服务器
                                doDelNoteAction();
                            } else { // 未上传服务器
                                finish();
                            }
                            
                            MobclickAgent.onEvent(mContext, "z3_1_2_3_1");
                        }
                    }).showButton2(getString(R.string.cancel), new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dlg.cancel();
                        }
                    }).show();
        }
    }

    @Override
    public void onNaviItemClick(int position) {
    }

    @Override
    public void onBackClick() {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and detaching the listener keeps a late result from calling back into a
        // destroyed activity.
        if (mNetTsk != null) {
            mNetTsk.cancel();
            mNetTsk.setListener(null);
            mNetTsk = null;
        }
    }
    
    private void showDelDlg() {
        mDialog = new TextDialog(RecordDetailInfoActivity.this);
        mDialog.showTitle(R.string.delete_record);
        mDialog.setContent(R.string.del_note_dlg_content);
        // Not cancelable, so only the task callbacks close it while the request runs.
        mDialog.setCancelable(false);
        mDialog.show();
    }
    
    private void dismissDelDlg() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    
    // 删除失败
    private void showDelFailDlg() {
        mDialog = new TextDialog(RecordDetailInfoActivity.this);
        mDialog.setTitle(R.string.del_note_fail_dlg_title);
        mDialog.setContent(R.string.del_note_fail_dlg_content);
        // Yes retries with a new progress dialog and a new NetTask. No just finishes, and the
        // local record stays deleted.
        mDialog.showButton1(getString(android.R.string.yes), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                doDelNoteAction();
            }
        });
        mDialog.showButton2(getString(android.R.string.no), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDialog.show();
    }
    
    private void doDelNoteAction() {
        // The progress dialog is shown before the task starts so the callback's dismiss finds it
        // in mDialog.
        showDelDlg();
        delNote();
    }
    
    /**
     * 发起删除流水请求.
     */
    private void delNote() {
        // Each attempt replaces mNetTsk, so onDestroy cancels only the latest task.
        mNetTsk = new NetTask(RecordDetailInfoActivity.this, new RecordDelNetEngine(mInfo.getServerId()),
                RecordDetailInfoActivity.NET_DEL_NOTE_TAG);
        mNetTsk.setListener(RecordDetailInfoActivity.this);
        (new Thread(mNetTsk)).start();
    }
    
    @Override
    public void onTaskRunCanceled(int tag) {
    }
    
    @Override
    public void onTaskRunError(int tag) {
        // A network error closes the progress dialog and offers a retry, the same as a non-zero
        // error code.
        switch (tag) {
        case NET_DEL_NOTE_TAG: {
            dismissDelDlg();
            showDelFailDlg();
            break;
        }
        default: {
            break;
        }
        }
    }
    
    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
        switch (tag) {
        case NET_DEL_NOTE_TAG: {
            dismissDelDlg();
            RecordDelResultData retData = (RecordDelResultData) engine.getResultData();
            // Only error code 0 counts as success; any other code leads to the retry dialog.
            if (retData.getErrorCode() == 0) {
                Toast.makeText(RecordDetailInfoActivity.this, R.string.dlg_note_success_toast,
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                showDelFailDlg();
            }
            break;
        }
        default: {
            break;
        }
        }
    }
    
    @Override
    public void onCloseClick() {
    }
    
    @Override
    public void onActionClick() {
    }
}
