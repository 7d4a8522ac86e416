/*
 * Handles shop-owner sign-in. onClick checks the typed name and password, and login posts them to
 * the server through AsyncRunner. Each reply is passed back through sendToHandler to the Handler,
 * which shows a Toast and closes the progress dialog; on success it also saves the checkbox
 * choices in the "user" preferences and opens MainActivity. On start, onCreate reads those same
 * preferences to refill the form, and when auto-login was saved and the network check passes it
 * calls login directly.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;
import com.jalteto.utils.NetworkUtils;
import com.jalteto.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:app登入
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	
	private Button login_btn;

	private EditText loginNameEt;
	private EditText loginPwdEt;
	private CheckBox rememberPwdCb;
	private CheckBox autoLoginCb;
	private ProgressDialog dialog;

	// 记住密码
	private SharedPreferences sp;

	private ImageView img_logo;
	private SharedPreferences.Editor editor;
	private String usercount;
	/**
	 * Set by login so the Handler can put it in the MainActivity intent and in the preferences;
	 * the local of the same name in onClick shadows it.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView, which finds its views by id in the login layout passed here.
		CommonCodeUtils.setTitle(null, this, R.layout.login);
		// 判断SharePreference
		sp = getSharedPreferences("user", MODE_APPEND);
		editor = sp.edit();
		initView();
		ExitApplication.getInstance().addActivity(this);

		
		// 初始化数据
		if (sp != null) {
			// 存在，则获取用户名和密码
			boolean isAoLogin = sp.getBoolean("isAutoLogin", false);
			boolean isRemember = sp.getBoolean("isRemember", false);

			// Auto-login case: refill both fields, tick both boxes, then sign in at once.
			// Returning early when there is no network also skips registering the auto-login
			// listener below.
			if (isAoLogin) {
				String name = sp.getString("userCount", "");
				String passwd = sp.getString("password", "");
				loginNameEt.setText(name);
				loginPwdEt.setText(passwd);
				rememberPwdCb.setChecked(true);
				autoLoginCb.setChecked(true);

				NetworkUtils networkUtils = new NetworkUtils(LoginActivity.this);
				if (!networkUtils.checkNetworkState()) {
					return;
				}
				login(name, passwd);
			} else {
				editor.clear();
			}

			if (isRemember) {
				String name = sp.getString("userCount", "");
				String passwd = sp.getString("password", "");

				rememberPwdCb.setChecked(true);
				loginNameEt.setText(name);
				loginPwdEt.setText(passwd);
			} else {
				editor.clear();
			}
		}

		
		// Ticking auto-login also ticks remember-password, so both are on together at the moment
		// auto-login is chosen.
		autoLoginCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					autoLoginCb.setChecked(true);
					rememberPwdCb.setChecked(true);
				}
			}
		});
	}

	// 初始化UI控件
	private void initView() {
		dialog = CommonCodeUtils.getProgressDialog("登录", "登录中,请稍后", LoginActivity.this);
		loginNameEt = (EditText) findViewById(R.id.loginName);

		loginPwdEt = (EditText) findViewById(R.id.loginPwd);

		rememberPwdCb = (CheckBox) findViewById(R.id.rememberPwd);

		autoLoginCb = (CheckBox) findViewById(R.id.autoLogin);

		login_btn = (Button) findViewById(R.id.vipLogin);
		login_btn.setOnClickListener(this);

		
		img_logo = (ImageView) findViewById(R.id.img_logo);

	}

	// 登录操作
	private void login(String usercount,String password) {
		// Every path in the callbacks below ends in sendToHandler, so the Handler closes the
		// dialog on success, server refusal, network error and unparsable reply alike.
		this.password = password;
		dialog.show();
		HashMap<String,Object> mHashMap = new HashMap<String,Object>();
		mHashMap.put("usercount", usercount);
		mHashMap.put("password", password);
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/boss/login.asp", "POST", mHashMap.entrySet(), new AsyncListener() {
			
			@Override
			public void onException(Object exceptionInfo) {
				sendToHandler(0, "网络地址异常");//dialog关闭
			}
			
			@Override
			public void onComplete(String values) {
				System.out.println(values);
				try {
					JSONObject jsonObject= new JSONObject(values);
					String code = jsonObject.getString("code");
					// Success only when the "code" string equals Constants.SUCCESS as text. A
					// missing key throws JSONException and ends in the parse-error message. name
					// and test go into static Constants fields that MainActivity reads for its
					// title and notice.
					if (code.equals(String.valueOf(Constants.SUCCESS))) {
						SharedPrefUtil.saveString(LoginActivity.this, Constants.Shop_Id, jsonObject.getString("shopid"));
						SharedPrefUtil.saveString(LoginActivity.this, Constants.Geust_Id, jsonObject.getString("Geustid"));
						Constants.Name = jsonObject.getString("name");
						Constants.test = jsonObject.getString("test");
						
						sendToHandler(1, "登录成功");//dialog关闭,并启动MainAvtivity
					}else {
						sendToHandler(0, "登录失败");//dialog关闭
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendToHandler(0, "数据解析异常");//dialog关闭
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vipLogin:// vip登录
			// Inputs are trimmed, so a name of only spaces counts as empty and gets the prompt
			// instead of a request.
			String loginName = loginNameEt.getText().toString().trim();
			String password = loginPwdEt.getText().toString().trim();

			if (loginName == null || "".equals(loginName)) {
				Toast.makeText(LoginActivity.this, "请输入登录用户名", Toast.LENGTH_LONG).show();
			} else if (password == null || "".equals(password)) {
				Toast.makeText(LoginActivity.this, "请输入登录密码", Toast.LENGTH_LONG).show();
			} else {
				login(loginName,password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the activity is built, so it runs on that thread. what 0 shows the text and
	 * closes the dialog; what 1 saves the login choices and moves to MainActivity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(LoginActivity.this, msg.obj.toString(), 1000).show();
				dialog.dismiss();
				break;
			case 1:
				Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				Intent intent = null;
				intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.putExtra("password", password);

				Constants.User_Id = loginNameEt.getText().toString();
				
				SharedPreferences seeting = getSharedPreferences("user", MODE_PRIVATE);
				 //获取Editor
				   SharedPreferences.Editor editor = seeting.edit();
				   //得到Editor后，写入需要保存的数据
				   String User_Id = loginNameEt.getText().toString();
				   editor.putString("User_Id", User_Id);
				   editor.commit();

				// 判断记住密码多选框的状态
				if (rememberPwdCb.isChecked()) {
					// 设置默认是记录密码状态
					editor.putString("password", password);
					editor.putBoolean("isRemember", true);
				} else {
					if (sp != null) {
						// At commit, SharedPreferences applies clear() before all puts, whatever
						// the call order. So either unticked box wipes every earlier key,
						// including the User_Id committed above.
						editor.clear();
					}
				}
				// 判断自动登陆多选框状态
				if (autoLoginCb.isChecked()) {
					// 设置默认是自动登录状态
					editor.putBoolean("isAutoLogin", true);

					editor.putString("password", password);
					editor.putBoolean("isRemember", true);

				} else {
					if (sp != null) {
						editor.clear();
					}
				}
				// Example: remember ticked, auto-login not. This commit clears the file and writes
				// password, isRemember and userCount, so the next onCreate refills the form
				// without signing in.
				editor.putString("userCount", loginNameEt.getText().toString().trim());
				editor.commit();
				dialog.dismiss();

				Constants.User_Id = loginNameEt.getText().toString().trim();
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.finish();
				break;
			}
		};
	};


	/**
	 * Lets the AsyncRunner callbacks hand a what code and a message to the Handler instead of
	 * touching views themselves.
	 */
	public void sendToHandler(int what, String values) {
		Message msg = handler.obtainMessage();
		msg.obj = values;
		msg.what = what;
		handler.sendMessage(msg);
	}
	
}
