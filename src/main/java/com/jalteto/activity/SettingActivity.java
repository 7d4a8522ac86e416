/*
 * Settings screen that registers itself with ExitApplication and routes taps on its rows by view
 * id. Rows open the feedback or about screen, show a notice dialog, check for a new version, log
 * out or exit the app. Logging out clears the "user" preferences, starts the login screen and then
 * calls AppExit.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalteto.base.ExitApplication;
import com.jalteto.utils.Constants;
import com.jalteto.utils.VersionDialog;
import com.jalteto.utils.VersionUpadte;

public class SettingActivity extends Activity implements View.OnClickListener,
		VersionDialog.Callback {
	TextView feekback;
	Button back_btn;
	TextView title;
	TextView about;
	TextView out;
	TextView exit;
	private Intent intent;
	private SharedPreferences sp;
	VersionDialog dialog;
	private Context context;
	TextView updata,te_hh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Registration lets ExitApplication's AppExit reach this activity together with the others
		// it holds.
		ExitApplication.getInstance().addActivity(this);
		initUI();

		TextView updata = (TextView) findViewById(R.id.updata);
		te_hh = (TextView) findViewById(R.id.te_hh);
		te_hh.setOnClickListener(this);
		updata.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new VersionUpadte().checkeVersion(SettingActivity.this, false);
			}
		});
	}

	private void initUI() {

		feekback = (TextView) findViewById(R.id.feekback);
		feekback.setOnClickListener(this);
		back_btn = (Button) findViewById(R.id.btn_back);
		back_btn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("设置");
		about = (TextView) findViewById(R.id.about);
		about.setOnClickListener(this);
		out = (TextView) findViewById(R.id.out);
		out.setOnClickListener(this);
		exit = (TextView) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		// This "user" preference file is the one the logout branch clears.
		sp = getSharedPreferences("user", MODE_APPEND);  
	
		dialog = new VersionDialog(this);
		// The callback is setPosition below, which is empty, so choices in this dialog change
		// nothing here.
		dialog.setCallback(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.te_hh:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("温馨提示：");
			// The dialog cannot be dismissed by back or an outside tap; only its button closes it.
			builder.setMessage(Constants.test);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
			builder.show();
			break;
		case R.id.btn_back:

			finish();
			break;
		case R.id.feekback:

			intent = new Intent(SettingActivity.this, FeekBackActivity.class);
			startActivity(intent);

			break;
		case R.id.about:
			intent = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(intent);
			break;

	
		case R.id.out:
			// commit writes the cleared preferences before the login screen is started.
			sp.edit().clear().commit();
			intent = new Intent(SettingActivity.this, LoginActivity.class);
			startActivity(intent);
			ExitApplication.getInstance().AppExit(context);
			break;

		case R.id.exit:
			//退出
			ExitApplication.getInstance().AppExit(context);
			
			break;

		}

	}

	@Override
	public void setPosition(int position) {
		
	}

}
