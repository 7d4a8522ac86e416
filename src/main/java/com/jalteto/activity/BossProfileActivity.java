/*
 * Loads the signed-in shop owner's profile from the server and shows it as labelled lines in a
 * fixed set of text views. loadBoss posts the stored account and, in the network callback, formats
 * fields of the first "Profile" entry into the s fields. sendToHandler then passes control to the
 * handler, which either copies each s field into the matching t view or shows a toast on failure.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BossProfileActivity extends Activity implements OnClickListener {
	private Button back_btn;
	private TextView title;
	private TextView t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12,t13;
	private SharedPreferences sp;
	private String User_Id;
	/**
	 * Label-plus-value strings built by loadBoss and read by the handler, one for each profile
	 * field.
	 */
	private String s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12,s13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.bossprofile);
		initUI();

	}

	private void initUI() {
		sp = getSharedPreferences("user", Context.MODE_APPEND);
		back_btn = (Button) findViewById(R.id.btn_back);
		back_btn.setOnClickListener(this);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		t7 = (TextView) findViewById(R.id.t7);
		t8 = (TextView) findViewById(R.id.t8);
		t9 = (TextView) findViewById(R.id.t9);
		t10 = (TextView) findViewById(R.id.t10);
		t11 = (TextView) findViewById(R.id.t11);
		t12 = (TextView) findViewById(R.id.t12);
		t13 = (TextView) findViewById(R.id.t13);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("商家信息");
		loadBoss();
	}

	/**
	 * Only the first entry of the "Profile" array is read. An empty array makes getJSONObject(0)
	 * throw JSONException, which ends in the parse error toast rather than a partial profile.
	 */
	private void loadBoss() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", sp.getString("userCount", ""));
		AsyncRunner.getInstance().request(
				"http://203.0.113.10:8085/app/shop/boss/bossprofile.asp", "POST",
				mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");

					}

					@Override
					public void onComplete(String values) {
						System.out.println(values);
						try {
							JSONObject jsonObject = new JSONObject(values);
							if (jsonObject.getString("code").equals("1")) {
								JSONArray jsonArray = new JSONArray(jsonObject
										.getString("Profile"));
								

									// Each line is a fixed label followed by the server value.
									// getString throws for a missing key, so any absent field
									// aborts the whole update before the success message is sent.
									s1 = "终端号： "	+ jsonArray.getJSONObject(0).getString("terminalId");
									s2 = "账号：     " + jsonArray.getJSONObject(0).getString("usercount");
									s3 = "店名：    "+ jsonArray.getJSONObject(0).getString("shopName");
									s4 = "姓名：    " + jsonArray.getJSONObject(0).getString("userName");
									
									
									s5 = "手机号码：    "
											+ jsonArray.getJSONObject(0).getString("phone");
									s6 = "所属经销商：    "
											+ jsonArray.getJSONObject(0)
													.getString("dealer");
									
									
									s7 = "总积分：    " + jsonArray.getJSONObject(0).getString("sumIntegral");
									s8 = "兑换积分：    "
											+ jsonArray.getJSONObject(0)
													.getString("usedIntegral");
									s9 = "剩余积分：    "
											+ jsonArray.getJSONObject(0)
													.getString("remainIntegral");
									s10 = "加入时间：    "
											+ jsonArray.getJSONObject(0)
											.getString("regDate");
									s11 = "会员数：    "
											+ jsonArray.getJSONObject(0)
											.getString("UserNember");
								
								sendToHandler(1, "成功");
							} else {
								sendToHandler(0, "失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}
					}
				});
	}

	/**
	 * Passes a result from the network callback to the handler: what 1 means the s fields are
	 * filled, and 0 carries toast text.
	 */
	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * Bound to the looper of the thread constructing the activity, so the text views are set on
	 * that thread and not inside the network callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(BossProfileActivity.this, msg.obj.toString(),
						1000).show();
				break;
			case 1:
				// Each t view pairs with the s field of the same number.
				t1.setText(s1);
				t2.setText(s2);
				t3.setText(s3);
				t4.setText(s4);
				t5.setText(s5);
				t6.setText(s6);
				t7.setText(s7);
				t8.setText(s8);
				t9.setText(s9);
				t10.setText(s10);
				t11.setText(s11);
				t12.setText(s12);
				t13.setText(s13);
				
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
