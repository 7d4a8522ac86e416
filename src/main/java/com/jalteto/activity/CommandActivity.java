/*
 * Fetches a list of entries for the stored shop id, shows them through ProfileAdapter and opens
 * DetailsActivity for a tapped row. loadData posts the request, and its callback rebuilds profiles
 * and signals the handler. The handler refreshes the adapter only on success and shows a toast
 * otherwise.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalteto.adapter.ProfileAdapter;
import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.VipProfile;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *　描述：指令发布
 * 
 */
public class CommandActivity extends Activity implements View.OnClickListener {

	public static final int REQUEST_DATA = 1;
	private ProfileAdapter adapter;
	/**
	 * Same instance the adapter shows. The callback clears and refills it, and tapped row
	 * positions index into it.
	 */
	private List<VipProfile> profiles;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		ExitApplication.getInstance().addActivity(this);
		initUI();
	}

	private void initUI() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		listView = (ListView) findViewById(R.id.list);
		adapter = new ProfileAdapter();
		profiles = new ArrayList<VipProfile>();
		adapter.setLayoutInflater(getLayoutInflater());
		adapter.update(profiles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CommandActivity.this, DetailsActivity.class);
				// Passes the row's User_ID, taken from the response's "test_ID" field, as the
				// vip_ID extra that DetailsActivity reads.
				intent.putExtra("vip_ID", profiles.get(position).getUser_ID());
				startActivity(intent);
			}
		});
		loadData(0);
	}

	private void loadData(final int state) {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(this, Constants.Shop_Id));
		AsyncRunner.getInstance().request(
				"http://203.0.113.10:8085/app/shop/boss/newslist.asp", "POST", 	mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");
					}

					@Override
					public void onComplete(String result) {
						System.out.println(result);
						// Cleared before parsing, so a failure code or a parse error leaves it
						// empty, while the adapter is refreshed only on what=1.
						profiles.clear();
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("code").equals("1")) {
								// "Profile" is read as a string and parsed again as a JSON array.
								// Each element's "test", "test_ID" and "unread" become the name,
								// User_ID and VipId.
								JSONArray jsonArray = new JSONArray(jsonObject.getString("Profile"));
								for (int i = 0; i < jsonArray.length(); i++) {
									VipProfile profile = new VipProfile();
									profile.setVipName(jsonArray.getJSONObject(i).getString("test"));
									profile.setUser_ID(jsonArray.getJSONObject(i).getString("test_ID"));
									profile.setVipId(jsonArray.getJSONObject(i).getString("unread"));
									profiles.add(profile);
								}
								sendToHandler(1, "");
							} else{
								sendToHandler(0, "无信息");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}
					}

				});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to super.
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

	/**
	 * Runs on the looper of the thread that creates the activity. what=1 pushes profiles to the
	 * adapter, and what=0 toasts the message text.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.update(profiles);
				break;
			case 0:
				Toast.makeText(CommandActivity.this, msg.obj.toString(), 1000)
						.show();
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
