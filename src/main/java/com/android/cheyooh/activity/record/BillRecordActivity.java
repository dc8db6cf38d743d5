/*
 * Records one expense: amount, a consumption type from an option dialog, a date from a popup
 * picker and a remark. The record is saved to AccountingDatabase on a background thread. After a
 * successful save, a logged-in user who is online gets a note sync through SynDataContext;
 * otherwise the totals and form are refreshed at once. A NetTask also reports the add-notes
 * integral event. The isAdd flag tells synDataResult whether a sync result follows opening the
 * screen or a save, which decides how that result is shown.
 */
package com.android.cheyooh.activity.record;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.Models.integral.IntegralEvent;
import com.android.cheyooh.activity.BaseActivity;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.database.IntegralDatabase;
import com.android.cheyooh.interfaces.SynDataInfo;
import com.android.cheyooh.interfaces.SynDataInfoRes;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.integral.AddIntegralNetEngine;
import com.android.cheyooh.network.resultdata.integral.AddIntegralResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.sync.SynDataContext;
import com.android.cheyooh.util.sync.SynNoteInfo;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PopupDatePicker;
import com.android.cheyooh.view.dialog.OptionDialog;
import com.android.cheyooh.view.dialog.TextDialog;
import com.android.cheyooh.view.titlebar.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/***************************************
 * 功能说明：记账
 *****************************************/
public class BillRecordActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PopupDatePicker.OnDateResultListener,
        TitleBarLayout.TitleBarListener, SynDataInfoRes, NetTask.NetTaskListener {

    public static final String TAG = "AccountingActivity";

    /**
     * 需要刷新账单列表
     */
    public static boolean refershList = true;

    private EditText mAmountEt;
    private TextView mTypeTv;
    private TextView mDateTv;
    private EditText mRemarkDescEt;
    private Button mSaveNoteBtn;

    private String[] mTypeArray;
    private OptionDialog mOptionDialog;
    /**
     * Null means no type is chosen yet; save() refuses to store a record while it is null, and
     * onBackClick treats a non-null value as unsaved input.
     */
    private AccountingModel.ConsumptionType mType = null;
    /**
     * Holds the chosen date as text in mFormat's pattern. It starts as today, is replaced by
     * onResult from the picker, and is reset to today by updateView.
     */
    private String mDate = null;
    /**
     * The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens; the
     * same pattern formats every default date on this screen.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Set to true in onPreExecute of a save. Nothing in this class sets it back to false, so once
     * a save has started, every later sync result goes to the save branches of synDataResult.
     */
    private boolean isAdd = false;

    /**
     * Created in initSynData, or lazily in syncNote when initData did not run the first sync.
     */
    private SynDataInfo mSynDataInfo;
    private SynDataContext mSynDataUtil;
    /**
     * Only initSynData creates this dialog and attaches onCancelListener, so a cancel can stop a
     * running sync.
     */
    private ProgressDialog mProgressDialog;

    private AccountingDatabase mDatabase;

    // 未保存数据对话框
    private TextDialog mChangedDlg;
    /**
     * A new instance is made for each save; dismissSaveDialog acts on the latest one.
     */
    private SaveNoteDialog mSaveNoteDlg;

    private NetTask mNetTsk;

    private boolean mIsDoubleClick = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_record_layout;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView() {
        initTitle();
        initInputViews();
        initOtherViews();
    }

    @Override
    protected void initTitle() {
        TitleBarLayout tb = (TitleBarLayout) findViewById(R.id.title_layout);
        tb.setTitleBarListener(this);
    }

    /**
     * The first sync runs only while the static refershList is true and the network is up. It is
     * then cleared, so later instances of this screen skip the sync while it stays false.
     */
    @Override
    protected void initData() {
        mDatabase = AccountingDatabase.instance(this);
        // type
        mTypeArray = getResources().getStringArray(R.array.consumption_type);
        // 更新数据
        if (refershList && NetTools.isNetworkAvailable(mContext)) {
            initSynData();
            refershList = false;
        }
    }

    /**
     * Sync objects and the progress dialog are always built here, but the dialog is shown and the
     * sync started only for a logged-in user.
     */
    private void initSynData() {
        mSynDataInfo = new SynNoteInfo(this, this);
        mSynDataUtil = new SynDataContext(this, mSynDataInfo);
        mProgressDialog = mSynDataUtil.createProgressDialog();
        mProgressDialog.setOnCancelListener(onCancelListener);
        // 如果已经登录，同步数据
        if (UserInfo.isLogin(this)) {
            mSynDataUtil.showProgressDlg(R.string.loading_syn);
            syncNote();
        }
    }

    /**
     * 初始化输入视图
     */
    private void initInputViews() {
        mAmountEt = (EditText) findViewById(R.id.accounting_amount_et);
        LinearLayout typeLayout = (LinearLayout) findViewById(R.id.accounting_type_layout);
        mTypeTv = (TextView) findViewById(R.id.accounting_type_tv);
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.accounting_date_layout);
        mDateTv = (TextView) findViewById(R.id.accounting_date_tv);
        mRemarkDescEt = (EditText) findViewById(R.id.accounting_remark_desc_et);
        mSaveNoteBtn = (Button) findViewById(R.id.accounting_save_btn);
        LinearLayout remarkDescLayout = (LinearLayout) findViewById(R.id.accounting_remark_desc_layout);
        typeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        mSaveNoteBtn.setOnClickListener(this);
        remarkDescLayout.setOnClickListener(this);
        mRemarkDescEt.setSingleLine(false);
        // Returning true for an Enter key event marks the action as handled. Actions with no key
        // event return false and keep their default handling.
        mRemarkDescEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)// 如果为回车键
                    return true;// 消费回车事件
                return false;
            }
        });
        
        // 初始化数据
        mAmountEt.setHint("0");
        mTypeTv.setTextColor(this.getResources().getColor(R.color.color_a5a5a5));
        mTypeTv.setText(R.string.type_choose);
        Calendar calendar = Calendar.getInstance();
        // Today's date is the default, so a record can be saved without opening the picker.
        String date = mFormat.format(calendar.getTime());
        mDateTv.setText(date);
        mDate = date;
    }

    private void initOtherViews() {
        LinearLayout detailLayout = (LinearLayout) findViewById(R.id.accounting_detail_layout);
        detailLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initAmountViews();
    }

    /**
     * Reads five totals from the database on each call; onResume calls it, so totals refresh after
     * returning from the detail screen. "%.0f" rounds half up to a whole number: 12.5 shows as
     * "13", 12.4 as "12".
     */
    private void initAmountViews() {
        TextView amountTv = (TextView) findViewById(R.id.accounting_amount_tv);
        TextView amountOfAMonthTv = (TextView) findViewById(R.id.accounting_amount_of_a_month_tv);
        TextView amountOfThreeMonthsTv = (TextView) findViewById(R.id.accounting_amount_of_three_months_tv);
        TextView amountOfSixMonthsTv = (TextView) findViewById(R.id.accounting_amount_of_six_months_tv);
        TextView amountOfAYearTv = (TextView) findViewById(R.id.accounting_amount_of_a_year_tv);
        // 赋值
        amountTv.setText(String.format("%.0f", mDatabase.getAmount()));
        amountOfAMonthTv.setText(String.format("%.0f", mDatabase.getAmountOfMonth()));
        amountOfThreeMonthsTv.setText(String.format("%.0f", mDatabase.getAmountOfThreeMonth()));
        amountOfSixMonthsTv.setText(String.format("%.0f", mDatabase.getAmountOfSixMonth()));
        amountOfAYearTv.setText(String.format("%.0f", mDatabase.getAmountOfYear()));
    }

    /**
     * A new dialog is built on each tap; a chosen row comes back through onItemClick, which also
     * dismisses it.
     */
    private void createOptionDialog() {
        mOptionDialog = new OptionDialog(this, getString(R.string.consumption_type), mTypeArray);
        mOptionDialog.setOptionsItemClickListener(this);
        mOptionDialog.show();
    }

    /**
     * Uses the amount field's window token. All fields share this activity's window, so this hides
     * the keyboard whichever field has focus.
     */
    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAmountEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Checks run in order: empty amount, then missing type, then parsing. The first failure shows
     * a toast and stops the save. For example, "12.5" with a type chosen stores 12.5.
     */
    private void save() {
        String amount = mAmountEt.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(this, R.string.please_input_consumption_amount, Toast.LENGTH_SHORT).show();
            mAmountEt.requestFocus();
        } else if (mType == null) {
            Toast.makeText(this, R.string.please_choose_consimption_type, Toast.LENGTH_SHORT).show();
        } else {
            AccountingModel model = new AccountingModel();
            // Double.valueOf throws NumberFormatException if the text is not a number, for example
            // a lone ".". The user is then asked for the amount again.
            try {
                model.setAmount(Double.valueOf(amount));
            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.please_input_consumption_amount, Toast.LENGTH_SHORT).show();
                mAmountEt.requestFocus();
                return;
            }
            model.setType(mType);
            model.setDate(mDate);
            model.setRemark(mRemarkDescEt.getText().toString());
            // The record is tied to the current user id; the result is not checked here for a
            // logged-out user.
            model.setUid(UserInfo.getUid(this));
            // 友盟统计事件代码
            MobclickAgent.onEvent(this, "Preservation");
            // 保存记账操作异步执行
            new AsyncTask<AccountingModel, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showSaveDialog();
                    isAdd = true;
                }

                @Override
                protected Boolean doInBackground(AccountingModel... params) {
                    // Gives false when no model was passed or the database save fails, which leads
                    // to the save_fail toast.
                    return params != null && params[0] != null && mDatabase.save(params[0]);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        if (!isFinishing()) {
                            // In the sync branch the save dialog stays open and no success toast
                            // is shown here. synDataResult resets the form, closes the dialog and
                            // shows the toast once the sync reports back.
                            if (UserInfo.isLogin(BillRecordActivity.this) && NetTools.isNetworkAvailable(BillRecordActivity.this)) {
                                syncNote();
                            } else {
                                initAmountViews();
                                dismissSaveDialog();
                                updateView();
                                
                                MobclickAgent.onEvent(mContext, "z3_1_1_1");
                                // 保存成功提示
                                Toast.makeText(mContext, R.string.save_ok, Toast.LENGTH_SHORT).show();
                            }
                            // 账单的积分统计事件
                            MobclickAgent.onEvent(BillRecordActivity.this, "3_1_1_1");
                            // 上报记账积分
                            NetTask netTask = new NetTask(mContext,
                                    new AddIntegralNetEngine(IntegralEvent.add_notes, null), 102801);
                            // Runs whichever branch was taken above, on a plain thread, with tag
                            // 102801. The reply comes back in onTaskRunSuccessful, which matches
                            // on the same tag.
                            netTask.setListener(BillRecordActivity.this);
                            new Thread(netTask).start();
                        }
                    } else {
                        // The failure toast is shown even if the activity is finishing; only the
                        // dialog dismissal is skipped then.
                        Toast.makeText(BillRecordActivity.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                        if (!isFinishing())
                            dismissSaveDialog();
                    }
                }
            }.execute(model);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.accounting_type_layout:
            createOptionDialog();
            break;
        case R.id.accounting_date_layout:
            // The picker opens on the current mDate, and the picked date comes back through
            // onResult.
            PopupDatePicker picker = new PopupDatePicker(this, getRootView(), mDate, this);
            picker.show();
            break;
        case R.id.accounting_remark_desc_layout:
            mRemarkDescEt.requestFocus();
            break;
        case R.id.accounting_save_btn:
            MobclickAgent.onEvent(this, "z3_1_1"); // 友盟事件统计
            // The flag is true only while save() runs on the UI thread. save() returns as soon as
            // the AsyncTask is queued, so the flag does not span the background write.
            if (!mIsDoubleClick) {
                mIsDoubleClick = true;
                save();
                mIsDoubleClick = false;
            }
            break;
        case R.id.accounting_detail_layout:
            MobclickAgent.onEvent(this, "z3_1_2"); // 友盟事件统计
            // 查看明细
            startActivity(new Intent(this, RecordDetailActivity.class));
            break;
        default:
            break;
        }
    }

    /**
     * The label and the stored type both use the same position. The order of the consumption_type
     * array must therefore agree with getType's mapping, or the shown label and the saved type
     * differ.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选择类型
        mType = AccountingModel.ConsumptionType.getType(position);
        mTypeTv.setTextColor(this.getResources().getColor(R.color.color_424242));
        mTypeTv.setText(mTypeArray[position]);
        mOptionDialog.dismiss();
    }

    @Override
    public void onResult(String date) {
        mDate = date;
        mDateTv.setText(date);
    }

    /**
     * Creates the sync objects when initData skipped initSynData, for example when offline at
     * start or when refershList was already false. mProgressDialog stays null on this path.
     */
    private void syncNote() {
        if (mSynDataUtil == null) {
            mSynDataInfo = new SynNoteInfo(this, this);
            mSynDataUtil = new SynDataContext(this, mSynDataInfo);
        }
        mSynDataUtil.synData();
    }

    /**
     * Only the amount and the type count as unsaved input. A changed remark or date alone closes
     * the screen without asking.
     */
    @Override
    public void onBackClick() {
        // 检测是否修改内容
        String amount = mAmountEt.getText().toString();
        if (TextUtils.isEmpty(amount) && mType == null) {
            finish();
        } else
            showChangedDialog(mContext);
    }

    /**
     * Built once and reused on each back press. Confirm closes the screen and drops the input;
     * cancel only hides the dialog.
     */
    protected void showChangedDialog(Context context) {
        if (mChangedDlg == null) {
            mChangedDlg = new TextDialog(context);
            mChangedDlg.showTitle(R.string.tip).setContent(R.string.unsave_cancel)
                    .showButton1(getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChangedDlg.cancel();
                            finish();
                        }
                    })
                    .showButton2(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChangedDlg.cancel();
                        }
                    });
        }
        mChangedDlg.show();
    }

    @Override
    public void onNaviItemClick(int id) {
    }

    /**
     * A titleless dialog in the custom theme. Its window is sized from the dlg_width and
     * dlg_height dimensions, shown while a save and any following sync run.
     */
    private class SaveNoteDialog extends Dialog {

        public SaveNoteDialog(Context context) {
            super(context, R.style.custom_dialog_theme);
            init();
        }

        private void init() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = getLayoutInflater().inflate(R.layout.layout_save_note_dlg, null);
            setContentView(root);

            Window window = getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            int width = (int) BillRecordActivity.this.getResources().getDimension(R.dimen.dlg_width);
            int height = (int) BillRecordActivity.this.getResources().getDimension(R.dimen.dlg_height);
            p.width = width;
            p.height = height;
            window.setAttributes(p);
        }
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onActionClick() {
    }
    
    private void showSaveDialog() {
        mSaveNoteDlg = new SaveNoteDialog(BillRecordActivity.this);
        // Cancelable and dismissed by an outside touch, so the user can close it while the save or
        // sync still runs. Closing it does not stop either.
        mSaveNoteDlg.setCancelable(true);
        mSaveNoteDlg.setCanceledOnTouchOutside(true);
        mSaveNoteDlg.show();
    }
    
    private void dismissSaveDialog() {
        // Guards against a save that failed before any dialog was made, and against a dialog the
        // user already closed.
        if (mSaveNoteDlg != null && mSaveNoteDlg.isShowing()) {
            mSaveNoteDlg.dismiss();
        }
    }

    @Override
    public void onTaskRunSuccessful(int tag, BaseNetEngine baseNetEngine) {
        // Error code 0 calls updateCount with two arguments, code 1 calls it with an extra 1, and
        // any other code leaves the integral count unchanged.
        if (tag == 102801) {
            AddIntegralResultData resultData = (AddIntegralResultData) baseNetEngine.getResultData();
            if (resultData.getErrorCode() == 0) {
                IntegralDatabase.instance(mContext).updateCount(null, IntegralEvent.add_notes);
            } else if (resultData.getErrorCode() == 1) {
                IntegralDatabase.instance(mContext).updateCount(null, IntegralEvent.add_notes, 1);
            }
        }
    }

    @Override
    public void onTaskRunError(int tag) {
    }

    @Override
    public void onTaskRunCanceled(int tag) {
    }

    /**
     * 同步完成 关闭dialog
     */
    @Override
    public void synDataResult(boolean successful) {
        // Without a save, this is the sync from opening the screen: close the progress dialog and
        // refresh totals or report failure. After a save, the form is reset on success or failure
        // alike, because the record is already stored locally. Only the toast differs.
        if (!isAdd) {
            mSynDataUtil.closeProgressDlg();
            if (successful) {
                initAmountViews();
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
            }

        } else if (successful) {
            updateView();

            if (!isFinishing()) {
                dismissSaveDialog();
            }
            // 保存成功提示
            Toast.makeText(mContext, R.string.save_ok, Toast.LENGTH_SHORT).show();
        } else {
            updateView();

            if (!isFinishing()) {
                dismissSaveDialog();
            }
            Toast.makeText(this, this.getResources().getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新界面
     */
    private void updateView() {
        // Returns the form to the state initInputViews sets up: empty amount and remark, no type,
        // today's date. It also refreshes the totals and hides the keyboard.
        initAmountViews();
        mAmountEt.setText("");
        mRemarkDescEt.setText("");
        mType = null;
        mTypeTv.setTextColor(this.getResources().getColor(R.color.color_a5a5a5));
        mTypeTv.setText(R.string.type_choose);
        mDate = mFormat.format(Calendar.getInstance().getTime());
        mDateTv.setText(mDate);
        // 清除焦点
        mAmountEt.clearFocus();
        // Focus is cleared from both fields before hiding the keyboard, so neither field keeps the
        // input cursor after a save.
        mRemarkDescEt.clearFocus();
        // 隐藏软键盘
        closeSoftKeyboard();
    }

    /**
     * Attached only to mProgressDialog in initSynData, after mSynDataUtil is created there, so
     * mSynDataUtil is set whenever this runs. Cancelling the progress dialog stops the sync and
     * drops any held net task.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            mSynDataUtil.cancelSynData();
            if (mNetTsk != null) {
                mNetTsk.cancel();
                mNetTsk.setListener(null);
                mNetTsk = null;
            }
        }
    };
}
