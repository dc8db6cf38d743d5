/*
 * Collects what is needed to order an agency service for one car's violations and submits it.
 * onCreate reads the car, its violation list and a request id from the intent extras. It pre-fills
 * the form from the car data or from an order saved earlier in OrderDatabase under the plate
 * number. It then lists every violation whose state is 1 with its price, keeping their ids in
 * violationMap and their sum in totalPrice. submitOrder validates the fields, shows a cancellable
 * progress dialog, sends an ApplyAgencyRequest with handler, and saves the entered data under the
 * plate so the next visit starts filled in; afterwards the back key goes through returnToQuery,
 * which reads the submitting flag set there.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.R;
import com.android.cheyooh.database.OrderDatabase;
import com.android.cheyooh.model.AgencyOrder;
import com.android.cheyooh.model.CarViolationInfo;
import com.android.cheyooh.model.ViolationRecord;
import com.android.cheyooh.net.ApplyAgencyRequest;
import com.android.cheyooh.util.EventLogger;
import com.android.cheyooh.util.LocationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyForAgencyActivity extends Activity {

    // 车辆违章数据
    CarViolationInfo carInfo;
    private List violationList;
    /**
     * Violation id mapped to "1" when the double fee applies, else "0"; created in onCreate only
     * when the violation list is non-empty, so it stays null when there is nothing to order, and
     * submitOrder then refuses to send.
     */
    Map violationMap;
    String requestId;
    /**
     * Order stored earlier for this plate number, or null on a first visit; submitOrder creates it
     * in that case and overwrites its fields on every submit.
     */
    AgencyOrder savedOrder;
    private Button submitButton;
    private TextView titleView;
    private Button secondaryButton;
    private TextView carNoView;
    private TextView totalView;
    EditText carNumberInput;
    EditText engineNumberInput;
    private CheckBox agreeCheckBox;
    ProgressDialog progressDialog = null;
    // Server handler
    Handler handler = new OrderHandler(this);
    boolean requesting;
    int serviceType;
    /**
     * When 1, submitOrder also requires a city, a contact name and a phone number that passes
     * isValidPhoneNumber; with the default 0 those three checks are skipped.
     */
    int inputMode = 0;
    int channelType = 1;
    private TextView priceView;
    /**
     * Set from runningSum after each listed violation, so both hold the same sum once onCreate has
     * built the list.
     */
    private float totalPrice;
    private float runningSum;
    /**
     * Set by submitOrder once the progress dialog is shown; returnToQuery reads it to choose
     * between opening the query screen and finishing.
     */
    boolean submitting;
    TextView cityView;
    EditText contactNameInput;
    EditText contactPhoneInput;
    EditText remarkInput;

    /**
     * Colours the text from the first occurrence of s2 to the end of s1, e.g. s1 "Total ¥30.0" and
     * s2 "¥30.0" gives a span from 6 to 11; callers always pass an s1 that ends with s2, so
     * indexOf finds it.
     */
    private SpannableString highlightPrice(String s1, String s2) {
        SpannableString spanString = new SpannableString(s1);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.common_color_orange)),
                s1.indexOf(s2), s1.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    final void returnToQuery() {
        // After a submit has started, the query screen is opened with "paid" false instead of just
        // closing this one.
        if (submitting) {
            Intent intent = new Intent(this,
                    WeiZhangQueryActivity.class);
            intent.putExtra("paid", false);
            startActivity(intent);
        } else {
            finish();
        }
    }

    final void showTotalPrice() {
        // Concatenating the float gives its default text form, e.g. 150f shows as "¥150.0".
        String s = "¥" + totalPrice;
        SpannableString spanString = highlightPrice(getString(
                R.string.tips_agency_exhange) + s, s);
        priceView.setText(spanString);
    }

    // Validates the form, sends the agency request and stores the entered data
    static void submitOrder(ApplyForAgencyActivity activity) {
        activity.carNumberInput.clearFocus();
        // Checks run in form order and stop at the first failure, each showing one long toast for
        // that field.
        if (TextUtils.isEmpty(activity.carNumberInput.getText().toString())) {
            Toast.makeText(activity, 2131231023, Toast.LENGTH_LONG).show();
            return;
        }
        activity.engineNumberInput.clearFocus();
        String engineNumber = activity.engineNumberInput.getText().toString();
        if (TextUtils.isEmpty(engineNumber)
                || !LocationUtils.isValidEngineNumber(engineNumber)) {
            Toast.makeText(activity, 2131230853, Toast.LENGTH_LONG).show();
            return;
        }
        // City, contact name and phone are checked only in input mode 1.
        if (activity.inputMode == 1) {
            if (TextUtils.isEmpty(activity.cityView.getText().toString())) {
                Toast.makeText(activity, 2131230996, Toast.LENGTH_LONG).show();
                return;
            }
            activity.contactNameInput.clearFocus();
            if (TextUtils.isEmpty(activity.contactNameInput.getText().toString())) {
                Toast.makeText(activity, 2131230993, Toast.LENGTH_LONG).show();
                return;
            }
            activity.contactPhoneInput.clearFocus();
            String phone = activity.contactPhoneInput.getText().toString();
            if (TextUtils.isEmpty(phone) || !LocationUtils.isValidPhoneNumber(phone)) {
                Toast.makeText(activity, 2131231024, Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (activity.violationMap == null || activity.violationMap.size() == 0) {
            Toast.makeText(activity, 2131231125, Toast.LENGTH_LONG).show();
            return;
        }
        // Back cancels the dialog, but a touch outside does not; the cancel goes to
        // SubmitCancelListener.
        SubmitCancelListener cancelListener = new SubmitCancelListener(activity);
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(2131231250));
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setOnCancelListener(cancelListener);
        activity.progressDialog.show();
        activity.submitting = true;
        // Builds "id-flag" pairs joined by commas, e.g. {A1:"0", B2:"1"} gives "A1-0,B2-1"; the
        // pair order follows HashMap iteration.
        StringBuilder builder = new StringBuilder();
        for (Object item : activity.violationMap.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            builder.append((String) entry.getKey());
            builder.append("-");
            builder.append((String) entry.getValue());
            builder.append(",");
        }
        // The map is known to be non-empty here, so there is always a trailing comma to remove.
        builder.deleteCharAt(builder.length() - 1);
        // City, contact and remark values are sent whatever the input mode, so in mode 0 they
        // carry whatever the fields hold.
        new ApplyAgencyRequest(activity, activity.handler, activity.requestId,
                builder.toString(), activity.carNumberInput.getText().toString(),
                activity.serviceType, activity.engineNumberInput.getText().toString(),
                activity.channelType, activity.inputMode,
                activity.cityView.getText().toString(),
                activity.contactNameInput.getText().toString(),
                activity.contactPhoneInput.getText().toString(),
                activity.remarkInput.getText().toString()).send();
        // The order is saved right after sending, without waiting for any reply from the request.
        if (activity.savedOrder == null) {
            activity.savedOrder = new AgencyOrder();
        }
        activity.savedOrder.setContactName(activity.contactNameInput.getText().toString());
        activity.savedOrder.setCity(activity.cityView.getText().toString());
        activity.savedOrder.setServiceType(activity.serviceType);
        activity.savedOrder.setRemark(activity.remarkInput.getText().toString());
        // Stored under the plate number from carInfo, which is the key onCreate uses with
        // getOrder, not under the typed car number.
        activity.savedOrder.setPlateNumber(activity.carInfo.getPlateNumber());
        activity.savedOrder.setCarNumber(activity.carNumberInput.getText().toString());
        activity.savedOrder.setEngineNumber(activity.engineNumberInput.getText().toString());
        activity.savedOrder.setPhone(activity.contactPhoneInput.getText().toString());
        OrderDatabase.getInstance(activity).saveOrder(activity.savedOrder);
    }

    static void dismissProgress(ApplyForAgencyActivity activity) {
        // The null check makes repeated calls harmless once the dialog has been dismissed and
        // cleared.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent result) {
        // parseResult returns null for results that are not a city choice; otherwise its first
        // element goes into the city field.
        String as[] = CityChooseActivity.parseResult(requestCode, resultCode, result);
        if (as != null)
            cityView.setText(as[0]);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_apply_for_agency);
        // The extras must carry "weizhang_car", "wz_data" and "request_id"; carInfo and the list
        // are used below without null checks.
        Bundle bundle1 = getIntent().getExtras();
        carInfo = (CarViolationInfo) bundle1.getSerializable("weizhang_car");
        violationList = (List) bundle1.getSerializable("wz_data");
        requestId = bundle1.getString("request_id");
        String s = carInfo.getPlateNumber();
        savedOrder = OrderDatabase.getInstance(this).getOrder(s);
        // serviceType always starts at 1 here, whatever type the saved order has.
        serviceType = 1;
        titleView = (TextView) findViewById(R.id.common_title_text);
        titleView.setText(R.string.service_agent_title);
        submitButton = (Button) findViewById(R.id.common_title_back);
        submitButton.setText(R.string.common_exit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        secondaryButton = (Button) findViewById(R.id.common_title_right);
        findViewById(R.id.common_title_dividing_line_right)
                .setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        priceView = (TextView) findViewById(R.id.activity_apply_for_agency_price);
        findViewById(R.id.activity_apply_for_agency_submit).setOnClickListener(
                new ExitClickListener(this));
        carNumberInput = (EditText) findViewById(R.id.activity_apply_for_agency_car_number);
        engineNumberInput = (EditText) findViewById(R.id.activity_apply_for_agency_car_engine_number);
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.activity_apply_for_agency_method);
        radiogroup
                .setOnCheckedChangeListener(new InputModeChangeListener(this));
        String s1 = carInfo.getVehicleNumber();
        String s2;
        // The car number prefers the value carried in carInfo and falls back to the saved order.
        if (!TextUtils.isEmpty(s1))
            carNumberInput.setText(s1);
        else if (savedOrder != null && !TextUtils.isEmpty(savedOrder.getCarNumber()))
            carNumberInput.setText(savedOrder.getCarNumber());
        // The engine number works the other way: a saved order wins over carInfo. Only saved
        // service types 1 and 2 select a radio button.
        if (savedOrder != null) {
            s2 = savedOrder.getEngineNumber();
            switch (savedOrder.getServiceType()) {
            case 1:
                radiogroup.check(R.id.activity_apply_for_agency_method_frameno);
                break;
            case 2:
                radiogroup.check(R.id.activity_apply_for_agency_method_carno);
                break;
            }
        } else {
            s2 = carInfo.getEngineNumber();
        }
        if (!TextUtils.isEmpty(s2))
            engineNumberInput.setText(s2);
        CheckBox checkbox = (CheckBox) findViewById(R.id.activity_apply_for_agency_insurance);
        agreeCheckBox = (CheckBox) findViewById(R.id.activity_apply_for_agency_remember);
        cityView = (TextView) findViewById(R.id.activity_apply_for_agency_city);
        cityView.setOnClickListener(new CityClickListener(this));
        contactNameInput = (EditText) findViewById(R.id.activity_apply_for_agency_connectman);
        contactPhoneInput = (EditText) findViewById(R.id.activity_apply_for_agency_phone);
        remarkInput = (EditText) findViewById(R.id.activity_apply_for_agency_remark);
        checkbox.setOnCheckedChangeListener(new InsuranceCheckListener(this));
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
        if (savedOrder != null) {
            cityView.setText(savedOrder.getCity());
            contactNameInput.setText(savedOrder.getContactName());
            contactPhoneInput.setText(savedOrder.getPhone());
            remarkInput.setText(savedOrder.getRemark());
        }
        carNoView = (TextView) findViewById(2131296270);
        carNoView.setText(carInfo.getPlateNumber());
        totalView = (TextView) findViewById(R.id.activity_apply_for_agency_totalprice);
        View view = findViewById(R.id.activity_apply_for_agency_violation_list);
        // With an empty list, violationMap stays null and no prices are shown.
        if (violationList.size() != 0) {
            violationMap = new HashMap();
            LinearLayout linearlayout = (LinearLayout) view;
            for (int i = 0; i < violationList.size(); i++) {
                ViolationRecord wzData = (ViolationRecord) violationList.get(i);
                // Only violations with state 1 are listed, counted in the total and put in
                // violationMap.
                if (wzData.getState() != 1)
                    continue;
                View violationView = getLayoutInflater().inflate(
                        R.layout.activity_handle_violation_list_item_1, null);
                TextView violationNameView = (TextView) violationView
                        .findViewById(R.id.activity_handle_violation_list_item_1_violation_name);
                TextView violationDescView = (TextView) violationView
                        .findViewById(R.id.activity_handle_violation_list_item_1_location);
                TextView violationPriceView = (TextView) violationView
                        .findViewById(R.id.activity_handle_violation_list_item_1_price);
                String s3 = wzData.getId();
                String s4 = wzData.isDoubleFee() ? "1" : "0";
                violationMap.put(s3, s4);
                violationNameView.setText(wzData.getName());
                violationDescView.setText(wzData.getLocation());
                // Price plus fee, or plus twice the fee when the double fee applies, e.g. price
                // 100 and fee 20 give 120 or 140.
                float f = wzData.isDoubleFee() ? wzData.getPrice() + 2 * wzData.getFee()
                        : wzData.getPrice() + wzData.getFee();
                violationPriceView.setText("¥" + f);
                runningSum += f;
                totalPrice = runningSum;
                linearlayout.addView(violationView);
                // Adds a divider after each listed row whose index in violationList is not the
                // last one.
                if (i < -1 + violationList.size())
                    linearlayout.addView(View.inflate(this,
                            R.layout.view_handle_violation_list_item_diviveline,
                            null));
            }

            String s5 = "¥" + runningSum;
            SpannableString spanStr = highlightPrice(
                    getString(R.string.tips_agency_total) + s5, s5);
            totalView.setText(spanStr);
            showTotalPrice();
        }
        EventLogger.logEvent(this, "Order");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag;
        // Key code 4 is the back key; it is routed through returnToQuery and consumed.
        if (i == 4) {
            returnToQuery();
            flag = true;
        } else {
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
