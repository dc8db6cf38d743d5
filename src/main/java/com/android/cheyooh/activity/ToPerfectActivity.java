/*
 * Lets the user fill in real name, gender and email, prefilled from the stored UserInfo, and
 * submits them from the save button. Checks run in order (non-blank name, name under 30
 * characters, non-blank email, email pattern), and the first failure shows a toast, clears the
 * submitting flag and stops. Input that passes is copied into userInfo, a progress dialog that
 * cannot be cancelled is shown, and a UserInfoSubmitTask is started with a ToPerfectCallback.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.task.UserInfoSubmitTask;
import com.android.cheyooh.vb.R;

/**
 * 完善用户信息.
 */
public class ToPerfectActivity extends Activity implements OnClickListener {
	
	private EditText nameInput;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private EditText emailInput;
	private Button saveButton;
	
	/**
	 * Receives the validated name, gender and email just before submission; it is a new instance,
	 * separate from the stored one read in onCreate.
	 */
	UserInfo userInfo = new UserInfo();
	
	ProgressDialog progressDialog;
	/**
	 * Set on the first tap and cleared here only when validation fails; onClick never clears it
	 * once the task starts, so later taps get the wait toast.
	 */
	boolean submitting = false;
	
	Handler handler = new ToPerfectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_to_perfect);
		
		Button leftButton = (Button) findViewById(R.id.home_bottom_tab_left);
		TextView centerTextView = (TextView) findViewById(R.id.home_bottom_tab_textview);
		Button actionButton = (Button) findViewById(R.id.home_bottom_tab_right);
		centerTextView.setText(R.string.perfect_info);
		leftButton.setText(R.string.back);
		actionButton.setVisibility(View.GONE);
		findViewById(R.id.tab_right_update).setVisibility(View.GONE);
		leftButton.setOnClickListener(new ToPerfectBackListener(this));
		
		nameInput = (EditText) findViewById(R.id.alter_perfect_user_name);
		maleRadio = (RadioButton) findViewById(R.id.alter_perfect_radio1);
		femaleRadio = (RadioButton) findViewById(R.id.alter_perfect_radio2);
		emailInput = (EditText) findViewById(R.id.alter_perfect_email_address);
		saveButton = (Button) findViewById(R.id.alter_perfect_save);
		saveButton.setOnClickListener(this);
		
		UserInfo user = UserInfo.getUserInfo(ToPerfectActivity.this);
		String name = user.getRealName();
		String email = user.getEmail();
		int sex = user.getGender();
		
		// Blank or whitespace-only stored values are skipped, so those fields keep their empty
		// layout state.
		if (!(name == null || name.trim().equals(""))) {
			nameInput.setText(name);
		}
		
		if (!(email == null || email.trim().equals(""))) {
			emailInput.setText(email);
		}
		
		// 1: male, 2: female
		if (sex == 1) {
			maleRadio.setChecked(true);
		} else if (sex == 2) {
			femaleRadio.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (!submitting) {
			submitting = true;
			
			String name = nameInput.getText().toString();
			String email = emailInput.getText().toString();
			int sexResult;
			// Anything other than the male button being checked, including neither button checked,
			// submits gender 2.
			if (maleRadio.isChecked()) {
				sexResult = 1;
			} else {
				sexResult = 2;
			}
			
			// check user info
			if (name == null || name.trim().equals("")) {
				Toast.makeText(this, R.string.error_input_null_name, Toast.LENGTH_SHORT).show();
				submitting = false;
				return;
			}
			
			// Length counts untrimmed characters: a 29-character name passes, a 30-character one
			// is rejected.
			if (name.length() >= 30) {
				Toast.makeText(this, R.string.error_input_name, Toast.LENGTH_SHORT).show();
				submitting = false;
				return;
			}
			
			
			if (email == null || email.trim().equals("")) {
				Toast.makeText(this, R.string.error_input_null_email, Toast.LENGTH_SHORT).show();
				submitting = false;
				return;
			}
			
			
			if (email == null || email.trim().equals("")
					|| !email.matches("^([a-zA-Z0-9_\\.\\-])+@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
				Toast.makeText(this, R.string.error_input_email, Toast.LENGTH_SHORT).show();
				submitting = false;
				return;
			}
			
			userInfo.setRealName(name);
			userInfo.setGender(sexResult);
			userInfo.setEmail(email);
			
			// The trailing arguments make the spinner indeterminate and not cancellable by back,
			// and outside touches are ignored too, so the dialog stays until code dismisses it.
			progressDialog = ProgressDialog.show(ToPerfectActivity.this, null,
					getString(R.string.app_alter_perfect_info_modifying), true, false);
			progressDialog.setCanceledOnTouchOutside(false);
			
			UserInfoSubmitTask task = new UserInfoSubmitTask(ToPerfectActivity.this,name, sexResult, email, new ToPerfectCallback(ToPerfectActivity.this));
			task.start();
		} else {
			Toast.makeText(this, R.string.wait, Toast.LENGTH_SHORT).show();			
		}
	}
}
