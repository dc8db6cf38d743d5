/*
 * Shows a recommendation screen whose enter button continues into the app and can optionally start
 * an APK download. The button opens the city chooser if no current city or city code is saved in
 * home_setting, and otherwise goes straight to the home page. If the install box is ticked, the
 * download starts at once off mobile data, or on mobile data only after a yes/no dialog. Every
 * path writes false to the "first" flag in the "360" preference file.
 */
package com.android.cheyooh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.android.cheyooh.service.DownloadApkService;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.dialog.TextDialog;

@SuppressLint("NewApi")
public class Recommend360Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_360);
		findViewById(R.id.enter_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either value being missing or empty sends the user to CityChooseActivity with
				// HomePageActivity as the target class.
				SharedPreferences sp = getSharedPreferences("home_setting", MODE_PRIVATE);
				String city = sp.getString("currentCity", "");
				String code = sp.getString("currentCityCode", "");
				if (city.equals("") || code.equals("")) {
					CityChooseActivity.startCityChoose(Recommend360Activity.this, "", HomePageActivity.class);
				} else {
					Intent intent = new Intent(Recommend360Activity.this,
							HomePageActivity.class);
					startActivity(intent);
				}

				// 判断是否下载360
				CheckBox cb = (CheckBox) findViewById(R.id.install_360);
				if (cb.isChecked()) {
					// On mobile data the download waits for the dialog's yes button; choosing no
					// closes the screen without downloading.
					if (NetTools.isMobileState(Recommend360Activity.this)) {
						final TextDialog dlg = new TextDialog(Recommend360Activity.this);
						dlg.setContent(getString(R.string.sure_to_download)).showTitle(R.string.tip);
						dlg.showButton1(getString(R.string.yes), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.cancel();
								DownloadApkService.triggerDownload(Recommend360Activity.this, "http://shouji.360.cn/360safe/105637/360MobileSafe.apk", "360MobileSafe.apk");
								finish();
							}
						});
						dlg.showButton2(getString(R.string.no), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.cancel();
								finish();
							}
						});
						dlg.show();
						// The flag is written at once and the method returns, leaving finish to
						// the dialog buttons.
						getSharedPreferences("360", MODE_PRIVATE).edit().putBoolean("first", false).commit();
						return;
					} else {
						// Off mobile data the download starts without asking.
						DownloadApkService.triggerDownload(Recommend360Activity.this, "http://shouji.360.cn/360safe/105637/360MobileSafe.apk", "360MobileSafe.apk");
						finish();
					}

				}
				// Reached when the box is unticked or after a direct download.
				getSharedPreferences("360", MODE_PRIVATE).edit().putBoolean("first", false).commit();
				finish();
			}
		});
	}

}
