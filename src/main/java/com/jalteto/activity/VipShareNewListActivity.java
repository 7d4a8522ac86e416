/*
 * Shows a one-page list of records fetched from a server path passed in the launching Intent.
 * onCreate binds an empty BossAdapter and calls loadData. loadData posts the value stored under
 * Constants.Shop_Id with page 1, turns each entry of the response's "Content" array into a
 * BossIntegralRecord, and reports through sendToHandler. The handler then hands the collected
 * records to the adapter and hides the progress dialog.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.BossAdapter;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.BossIntegralRecord;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipShareNewListActivity extends Activity implements
		View.OnClickListener {
	Button back;
	ListView list;
	List<BossIntegralRecord> records;
	BossAdapter adapter;
	Button start_time,endtime;
	TextView num,title;
	private ProgressDialog dialogDialog;
	
	int totalPage,page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_share_new_list);
		dialogDialog = CommonCodeUtils.getProgressDialog("", "加载中,请稍后", this);

		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		adapter = new BossAdapter();
		// records starts empty and is filled only by loadData's callback; the adapter receives it
		// when the handler calls update.
		records = new ArrayList<BossIntegralRecord>();
		adapter.setLayoutInflater(getLayoutInflater());
		list.setAdapter(adapter);
		title = (TextView)findViewById(R.id.title_text);
		title.setText("明细");
	
		loadData();
	}


	private void loadData() {
		dialogDialog.show();
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(this, Constants.Shop_Id));
		mHashMap.put("page", 1);
		// The "url" extra is appended to the fixed host, so the caller chooses which list endpoint
		// is read; page is always 1 here.
		AsyncRunner.getInstance().request("http://203.0.113.88:8085/"+getIntent().getStringExtra("url"), "POST", mHashMap.entrySet(),
				new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");

					}

					@Override
					public void onComplete(String values) {
						System.out.println(values);
						try {
							JSONObject mJsonObject = new JSONObject(values);
							if (mJsonObject.getString("code").equals("1")) {
								JSONArray mJsonArray = new JSONArray(mJsonObject.getString("Content"));
							
								for (int i = 0; i < mJsonArray.length(); i++) {
									BossIntegralRecord mBossIntegralRecord = new BossIntegralRecord();
								
									// JSON keys go into setters by position, not by matching
									// names: dDate becomes the integral code, cCusPhone the
									// product name and cCusName the shop name.
									mBossIntegralRecord.setIntegralCode(mJsonArray.getJSONObject(i).getString("dDate"));
									// Introducer is read only when the "abc" extra equals "yi";
									// otherwise that field of the record stays unset.
									if(getIntent().getStringExtra("abc").equals("yi")){
										mBossIntegralRecord.setIntegralDate(mJsonArray.getJSONObject(i).getString("Introducer"));
									}
									mBossIntegralRecord.setProductName(mJsonArray.getJSONObject(i).getString("cCusPhone"));
									mBossIntegralRecord.setShopName(mJsonArray.getJSONObject(i).getString("cCusName"));
									// Records are appended to the shared list, so a JSONException
									// part way through keeps the ones added before it.
									records.add(mBossIntegralRecord);
								}
	

								sendToHandler(1, "成功");

							} else {

								sendToHandler(0, "无数据");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");

						}

					}

				});
	}

	/**
	 * Both codes push records into the adapter and dismiss the progress dialog, so whatever was
	 * parsed is shown even after a failure. Code 0 also toasts the message, while code 1 shows no
	 * toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(VipShareNewListActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				adapter.update(records);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				dialogDialog.dismiss();
				break;
			case 1:
				adapter.update(records);
				list.setAdapter(adapter);
				dialogDialog.dismiss();

				break;

			}
		}
	};

	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
}
