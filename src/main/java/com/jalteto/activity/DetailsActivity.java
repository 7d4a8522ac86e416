/*
 * Loads one entry's text by the vip_ID extra and shows it in a single TextView, with errors shown
 * as toasts. The network callback hands its results to the handler instead of touching the view.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//detailsactivity 详情
public class DetailsActivity extends Activity{

	private TextView tv_test;
	private String tou = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailsactivity);
		tv_test = (TextView) findViewById(R.id.tv_test);
		
		loadData();
	}
	
	private void loadData() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(this, Constants.Shop_Id));
		// The id comes from the row tap in CommandActivity; a missing extra puts null into the
		// map.
		mHashMap.put("test_ID",getIntent().getStringExtra("vip_ID"));
		AsyncRunner.getInstance().request(
				"http://203.0.113.10:8085/app/shop/boss/news.asp", "POST", mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");
					}

					@Override
					public void onComplete(String result) {
						System.out.println(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("code").equals("1")) {
								// Strips "<br>" and turns "&nbsp;" into spaces before display, so
								// "a<br>b&nbsp;c" shows as "ab c".
								sendToHandler(1, jsonObject.getString("content").replace("<br>", "").replace("&nbsp;", " "));
							} else{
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
	 * what=1 sets the text and what=0 toasts it; both read msg.obj as set by sendToHandler.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				tv_test.setText(msg.obj.toString());
				break;
			case 0:
				Toast.makeText(DetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	public void sendToHandler(int what, String msg) {
		android.os.Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}
}
