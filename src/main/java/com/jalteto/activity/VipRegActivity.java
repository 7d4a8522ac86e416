/*
 * Runs a member-registration form. The phone field is watched as the user types, and once it
 * reaches 11 characters checkPhone asks the server whether the number is taken. The reg button
 * checks the required fields and posts them through reg. The address button opens
 * CitySelect1Activity, and the chosen City comes back through onActivityResult; chooseDate's wheel
 * dialog fills the birthday field. Both network calls report only through sendToHandler, whose
 * message codes the handler turns into toasts, status text or a tip dialog whose callback closes
 * the activity.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.TipDialog;
import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.provincial.City;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;
import com.jalteto.wheelview.DatePickWheelDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class VipRegActivity extends Activity implements View.OnClickListener {
	private Button addressEt;
	private EditText bbBirthdayEt;
	private EditText bbNameEt;
	private Button cancel;
	/**
	 * Last city returned by the picker. It is null until one is chosen, and it is handed back to
	 * the picker on each later open.
	 */
	private City city;
	private String code;
	private DatePickWheelDialog datePickWheelDialog;
	private ProgressDialog dialog;
	private TipDialog dialog_tip;
	private RadioButton femaleRb;
	private RadioButton maleRb;
	private EditText phoneNumEt;
	private PopupWindow popupWindow;
	private EditText pwdEt;
	private Button reg;
	private EditText repwdEt;
	private RadioGroup sexRg;
	private TextView texttexttext;
	private Timer timer;
	private EditText vipNameEt;

	/**
	 * Gender label kept in step with the radio group; it holds "男" until the first change event.
	 */
	private String sex = "男";
	/**
	 * Message codes: 0 shows a toast and hides the progress dialog; 1 hides it and shows the tip
	 * dialog titled with the message; 7 and 12 rewrite the status text under the phone field as
	 * taken or not registered. The network callbacks post here rather than touching views
	 * themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(VipRegActivity.this, msg.obj.toString(), 1000)
						.show();
				dialog.dismiss();
				break;
			case 1:
				dialog.dismiss();
				dialog_tip.setTitle(msg.obj.toString());
				// The tip dialog's callback, set in initView, finishes this activity, so a
				// successful registration ends the screen from here.
				dialog_tip.show();
				break;
			case 7:
				texttexttext.setTextColor(getResources().getColor(R.color.login_nwe));
				texttexttext.setText("该号码已经被注册");
				break;
			case 12:
				Color co = new Color();

				texttexttext.setTextColor(co.rgb(0, 191, 255));
				texttexttext.setText("未注册");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonCodeUtils.setTitle("会员注册", this, R.layout.vipreg);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		this.dialog = CommonCodeUtils.getProgressDialog("会员注册", "请稍候...", this);
		this.phoneNumEt = (EditText) findViewById(R.id.reg_phoneNum);
		// This watcher drives both the remaining-digits hint and the server-side duplicate check.
		this.phoneNumEt.addTextChangedListener(new EditChangedListener());
		this.pwdEt = (EditText) findViewById(R.id.reg_pwd);
		this.repwdEt = (EditText) findViewById(R.id.reg_repwd);
		this.vipNameEt = (EditText) findViewById(R.id.reg_vipName);
		this.bbBirthdayEt = (EditText) findViewById(R.id.reg_bbBirthday);
		this.bbNameEt = (EditText) findViewById(R.id.reg_bbName);
		this.addressEt = (Button) findViewById(R.id.reg_address);
		this.addressEt.setOnClickListener(this);
		// TYPE_NULL keeps a soft keyboard from opening; the address text is set only from the
		// picker result.
		this.addressEt.setInputType(InputType.TYPE_NULL);
		this.texttexttext = (TextView) findViewById(R.id.texttexttext);
		this.reg = (Button) findViewById(R.id.reg);
		this.reg.setOnClickListener(this);
		this.cancel = (Button) findViewById(R.id.cancel);
		this.cancel.setOnClickListener(this);
		this.sexRg = (RadioGroup) findViewById(R.id.reg_bbSex);
		this.femaleRb = (RadioButton) findViewById(R.id.reg_female);
		this.maleRb = (RadioButton) findViewById(R.id.reg_male);
		this.dialog_tip = new TipDialog(this);
		dialog_tip.setCallBack(new TipDialog.TipCallback() {

			@Override
			public void finish() {
				VipRegActivity.this.finish();
			}
		});
		this.sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				// Any id other than the two buttons falls back to "男".
				if (checkedId == maleRb.getId())
					sex = "男";
				else if (checkedId == femaleRb.getId())
					sex = "女";
				else
					sex = "男";
			}
		});
	}

	public void chooseDate(View view) {
		// The positive button writes the picked moment, in getFormatTime's form, into the birthday
		// field and then closes the dialog.
		this.datePickWheelDialog = new DatePickWheelDialog.Builder(this)
				.setPositiveButton("确定",
						new android.view.View.OnClickListener() {
							public void onClick(View v) {
								Calendar c = datePickWheelDialog.getSetCalendar();
								bbBirthdayEt.setText(getFormatTime(c));
								datePickWheelDialog.dismiss();
							}
						}).setTitle("请选择日期与时间")
				.setNegativeButton("取消", null).create();
		this.datePickWheelDialog.show();
	}

	/**
	 * Builds "yyyy-MM-dd HH:mm", with each field after the year padded to two digits by the "00"
	 * pattern; Calendar.MONTH is zero-based, hence the +1. Example: month 0, day 5, hour 9 and
	 * minute 7 give "-01-05 09:07" after the year.
	 */
	public static String getFormatTime(Calendar c) {
		String parten = "00";
		DecimalFormat decimal = new DecimalFormat(parten);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		return year + "-" + decimal.format(1 + month) + "-" + decimal.format(day) + " "
				+ decimal.format(hour) + ":" + decimal.format(minute);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.reg_address:
			// Passes the current city, null before the first pick, so the picker can start from
			// it; request code 1 is matched in onActivityResult.
			Intent in = new Intent(this, CitySelect1Activity.class);
			in.putExtra("city", city);
			startActivityForResult(in, 1);
			break;

		case R.id.reg:

			// Checks run in order: phone, member name, birthday. The first empty one shows its
			// toast, and reg() is not called.
			if (phoneNumEt.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号", 1000).show();
			} else if (vipNameEt.getText().toString().equals("")) {
				Toast.makeText(this, "请再次输入会员名称", 1000).show();

			} else if (bbBirthdayEt.getText().toString().equals("")) {
				Toast.makeText(this, "请选择宝宝生日", 1000).show();

			} else {
				reg();
			}
			break;

		default:
			break;
		}
	}

	private void reg() {
		// Shown here and dismissed by handler code 0 or 1, whichever the response produces.
		dialog.show();
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("guestid", SharedPrefUtil.getString(this, Constants.Geust_Id));
		mHashMap.put("usercount", SharedPrefUtil.getString(this, Constants.Shop_Id));
		mHashMap.put("phoneNum", phoneNumEt.getText().toString());
		mHashMap.put("vipName", vipNameEt.getText().toString());
		// Keeps the first 10 characters, the date part of getFormatTime's output, so "yyyy-MM-dd
		// HH:mm" becomes "yyyy-MM-dd". A value shorter than 10 characters would throw
		// StringIndexOutOfBoundsException.
		mHashMap.put("bbBirthday", bbBirthdayEt.getText().toString().substring(0, 10));
		
		AsyncRunner.getInstance().request("http://203.0.113.88:8085/app/shop/vip/vipreg.asp", "POST",
				mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {

						sendToHandler(0, "网络地址异常");
					}

					@Override
					public void onComplete(String values) {
						System.out.println(values);
						try {
							JSONObject mJsonObject = new JSONObject(values);
							// Only a "code" string of "1" counts as success; a missing "code" key
							// throws JSONException and lands in the parse-error branch.
							if (mJsonObject.getString("code").equals("1")) {
								sendToHandler(1, "注册成功");
							} else {
								sendToHandler(0, "注册失败");

							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");

						}
					}
				});
	}
	/**
	 * 检查手机号是否已注册
	 */
	private void checkPhone() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("phoneNum", phoneNumEt.getText().toString());
		AsyncRunner.getInstance().request("http://203.0.113.88:8085/app/shop/vip/vipcheck.asp", "POST",
				mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {

						sendToHandler(0, "网络地址异常");
					}

					@Override
					public void onComplete(String values) {
						System.out.println(values);
						try {
							JSONObject mJsonObject = new JSONObject(values);
							// Here "1" means the number is free (code 12, "未注册"), and any other
							// code marks it as already registered (code 7). No progress dialog is
							// shown for this call, so code 0 on failure only adds a toast.
							if (mJsonObject.getString("code").equals("1")) {
								handler.sendEmptyMessage(12);
								
							} else {
								handler.sendEmptyMessage(7);

							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");

						}
					}
				});
	}
	/**
	 * Takes a pooled Message from the handler and posts it, so what and obj arrive together in
	 * handleMessage.
	 */
	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = msg;
		handler.sendMessage(message);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs both the request code from onClick and result code 8 from the picker; any other
		// pair leaves city and the button text unchanged.
		if (resultCode == 8 && requestCode == 1) {
			this.city = data.getParcelableExtra("city");
			// Shows province, city and district joined with no separator.
			this.addressEt.setText(city.getProvince() + city.getCity()
					+ city.getDistrict());
		}
	}

	/**
	 * Counts toward an 11-character limit and calls checkPhone whenever the text is at least that
	 * long. onTextChanged writes the remaining count into the status view, and checkPhone's answer
	 * later overwrites that text.
	 */
	class EditChangedListener implements TextWatcher {
		private final int charMaxNum = 11;
		private int editEnd;
		private int editStart;
		private CharSequence temp;

		public void afterTextChanged(Editable s) {
			this.editStart = phoneNumEt.getSelectionStart();
			this.editEnd = phoneNumEt.getSelectionEnd();
			// temp is the sequence captured in beforeTextChanged. At 11 or more characters, each
			// further edit sends another check.
			if (this.temp.length() >= charMaxNum) {
				checkPhone();
			}

		
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			this.temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: 8 characters typed shows 3 remaining, and past 11 the count goes negative.
			texttexttext.setText("还能输入"
					+ (charMaxNum - s.length()) + "位数");
		}
	}
}
