/*
 * Submits a points code on a member's behalf. The phone field is prefilled from saved preferences
 * and the code field from the launching intent. After both are checked as non-empty, the shop id,
 * phone, code and sharer phone are posted to the server. Each reply code is mapped to a message
 * text and sent through sendToHandler: what 1 clears the code field and what 0 keeps it, and both
 * show the text in an alert and hide the progress dialog.
 */
package com.jalteto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralByHandActivity extends Activity implements View.OnClickListener {

	Button back;
	Button integral_btn;
	private EditText phoneEt;
	private EditText codeEt;
	private EditText et_share;//分享人
	SharedPreferences.Editor editor;
	private ProgressDialog dialog;

	/**
	 * Receives the results posted by integral()'s callback and shows them to the user.
	 */
	private Handler handler=new Handler(){

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Failures show the same text twice, first as a toast and then in a non-cancelable
				// alert.
				Toast.makeText(IntegralByHandActivity.this, msg.obj.toString(), 1000).show();

				AlertDialog.Builder builderb = new AlertDialog.Builder(IntegralByHandActivity.this);
				builderb.setCancelable(false);
				builderb.setTitle("温馨提示：");
				builderb.setMessage(msg.obj.toString());
				builderb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						});

				builderb.show();
				// dialog here is the activity's ProgressDialog field; the DialogInterface
				// parameter named dialog exists only inside the button's onClick.
				dialog.dismiss();
				break;
			case 1:
				// The code field is cleared only on success, so a rejected code stays available
				// for editing.
				codeEt.setText("");
				AlertDialog.Builder builder = new AlertDialog.Builder(IntegralByHandActivity.this);
				builder.setCancelable(false);
				builder.setTitle("温馨提示：");
				builder.setMessage(msg.obj.toString());
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								dialog.cancel();
							}
						});
				
				builder.show();
				dialog.dismiss();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonCodeUtils.setTitle("协助积分",this, R.layout.integralbyhand);
		
		ExitApplication.getInstance().addActivity(this);
		
		phoneEt = (EditText) findViewById(R.id.integralPhone);
		codeEt = (EditText) findViewById(R.id.integralCode);
		et_share = (EditText) findViewById(R.id.et_share);

		String code = this.getIntent().getStringExtra("integralCode");
		codeEt.setText(code);
		integral_btn = (Button) findViewById(R.id.integral_btn);
		integral_btn.setOnClickListener(this);
		
		back=(Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		dialog = CommonCodeUtils.getProgressDialog("协助积分", "请稍候...", IntegralByHandActivity.this);

		//读取偏好设置，得到储存在上面的手机号
		SharedPreferences spf = getSharedPreferences("user", Activity.MODE_PRIVATE);		
		// The "name" key in the "user" preferences holds the last member phone written by
		// integral(); it defaults to empty on first use.
		String ame = spf.getString("name", "");
		editor = spf.edit();
		
		phoneEt.setText(ame);
		codeEt = (EditText) findViewById(R.id.integralCode);
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.integral_btn:
			// TextUtils.isEmpty is true only for null or zero length, so input made of spaces
			// passes.
			if (TextUtils.isEmpty(phoneEt.getText())) {//非空判断
				Toast.makeText(IntegralByHandActivity.this, "请输入手机号", 1000).show();
			} else if (TextUtils.isEmpty(codeEt.getText())){
				Toast.makeText(IntegralByHandActivity.this, "积分码/不能为空", 1000).show();
			} else {
				integral();
			}
			break;
		}

	}

	private void integral() {
		dialog.show();

		String url = "http://203.0.113.10:8085/app/shop/vip/helpIntegral.asp";
		Map<String, Object> mHashMap = new HashMap<String, Object>();//上传参数
		// usercount carries the shop id stored under Constants.Shop_Id.
		mHashMap.put("usercount", SharedPrefUtil.getString(IntegralByHandActivity.this, Constants.Shop_Id));
		mHashMap.put("phoneNum", phoneEt.getText().toString());
		mHashMap.put("integralCode", codeEt.getText().toString());
		// The sharer phone is optional and is sent even when empty.
		mHashMap.put("tjphoneNum", et_share.getText().toString());
		//分享人
		
		SharedPreferences sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String name = phoneEt.getText().toString();//存会员手机号
		editor.putString("name",name);
		// commit writes the phone synchronously before the request is issued, so the value is
		// saved even if the request fails.
		editor.commit();
	
		AsyncRunner.getInstance().request(url, "POST", mHashMap.entrySet(),
				new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");
					
					}

					@Override
					public void onComplete(String values) {
					
						System.out.println(values);
						try {
						JSONObject jsonObject=new JSONObject(values);
						// Codes are compared as strings. Anything other than "0"–"6" falls through
						// to the generic failure, and a missing code key raises JSONException and
						// reports a parse error.
						if (jsonObject.getString("code").equals("1")) {
							sendToHandler(1, "恭喜您，积分成功！");
						}
						else if(jsonObject.getString("code").equals("0")) {
							sendToHandler(0, "抱歉，此积分码不存在！");
						}
						else if(jsonObject.getString("code").equals("2")) {
							sendToHandler(0, "该积分码为赠品积分码，不参与积分！");
						}
						else if(jsonObject.getString("code").equals("3")) {
							sendToHandler(0, "抱歉，此积分码已经积分!不能重复积分！");
						}
						else if(jsonObject.getString("code").equals("4")) {
							sendToHandler(0, "系统错误");
						}
						else if(jsonObject.getString("code").equals("5")) {
							sendToHandler(0, "此积分码不归属此门店！");
						}
						else if(jsonObject.getString("code").equals("6")) {
							// Code 6 means the points were credited but the sharer was rejected;
							// it is still sent as what 0, so the code field is kept.
							sendToHandler(0, "积分成功，但分享人不是购买会员，分享人无效！");
						}
						else{
							sendToHandler(0, "积分失败");	
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendToHandler(0, "数据解析异常");
					}
					}
				});

	
	}
	
	/**
	 * Any thread can call this; the message is delivered to the handler above.
	 */
	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}

}
