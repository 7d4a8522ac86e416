/*
 * Shows a paged list of sales records fetched from a server, filtered by a start date, an end
 * date, a product id and a ctype value taken from the launching intent. Each filter change,
 * whether a date dialog result or a product pick, resets page to 1 and calls loadData. The network
 * callback fills the shared records list, then posts a message to the handler, which pushes
 * records into the adapter on the thread that created the activity. The product list for the
 * picker is fetched lazily by loadShop on the first tap of the product label and cached in types1.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.BossAdapter;
import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.BossIntegralRecord;
import com.jalteto.pojo.Type;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;
import com.jalteto.view.DateDialog;
import com.jalteto.view.DateDialog.Callback;
import com.jalteto.view.DialogType;
import com.jalteto.view.DialogTypeChoose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the DateDialog callback, so both date buttons send their
 * results back through getResult.
 */
public class BossIntegralRecordActivity extends Activity implements
		OnClickListener, Callback {
	private Button back;
	private TextView title;
	private TextView pro;
	private ListView list;
	private Button start_time;
	private Button endtime;
	private BossAdapter adapter;
	/**
	 * Page number sent with each request; every filter change sets it back to 1, which makes the
	 * next response replace records rather than extend them.
	 */
	int page = 1;
	private String numStr;
	private TextView num;
	private List<BossIntegralRecord> records;
	private SharedPreferences sp;
	int totalPage;
	private DateDialog dialog;
	private String startStr = "";
	private String endStr = "";
	/**
	 * Product id sent as proid; it starts as "0", but initUI overwrites it with the intent's "id"
	 * extra before the first load.
	 */
	private String type_id = "0";
	private DialogTypeChoose dialogTypeChoose;
	private ArrayList<Type> types1 = new ArrayList<Type>();
	/**
	 * Becomes true once loadShop has parsed at least one product, which switches the product label
	 * from fetching the list to showing the picker.
	 */
	boolean isShop = false;
	private DialogType dialogType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.bossintegralrecord_viewpager);
		start_time = (Button) findViewById(R.id.start_time_btn);
		endtime = (Button) findViewById(R.id.end_time_btn);

		start_time.setOnClickListener(this);
		endtime.setOnClickListener(this);
		dialog = new DateDialog(this);
		dialog.setCallback(this);
		dialogType = new DialogType(this);
		// After a pick, the new product id replaces the filter and the list reloads from page 1
		// with the same ctype as the first load.
		dialogType.setOnPickListener(new DialogType.OnPickListener() {
			@Override
			public void onPick(Type type) {
				type_id = type.getType_Id();
				page = 1;
				loadData(getIntent().getStringExtra("type"));
			}
		});
		initUI();
	}

	private void initUI() {
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		sp = getSharedPreferences("user", Context.MODE_APPEND);
		list = (ListView) findViewById(R.id.list);
		start_time = (Button) findViewById(R.id.start_time_btn);
		endtime = (Button) findViewById(R.id.end_time_btn);
		start_time.setOnClickListener(this);
		endtime.setOnClickListener(this);
		adapter = new BossAdapter();
		num = (TextView) findViewById(R.id.num);
		num.setVisibility(View.VISIBLE);
		records = new ArrayList<BossIntegralRecord>();
		adapter.setLayoutInflater(getLayoutInflater());
		list.setAdapter(adapter);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("销售明细");
		pro = (TextView) findViewById(R.id.pro);
		pro.setOnClickListener(this);
		// The intent supplies both the initial product filter ("id") and the ctype sent with every
		// request ("type").
		type_id = getIntent().getStringExtra("id");
		loadData(getIntent().getStringExtra("type"));
	}

	/**
	 * Builds the POST form from the stored account, the current page and the date and product
	 * filters. The response callback only edits records and fields, and leaves all view updates to
	 * sendToHandler.
	 */
	private void loadData(String type) {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", sp.getString("userCount", ""));
		mHashMap.put("page", page);
		mHashMap.put("starttime", startStr);
		mHashMap.put("endtime", endStr);
		mHashMap.put("proid", type_id);
		mHashMap.put("ctype", type);
		AsyncRunner.getInstance().request(
				"http://203.0.113.10:8085/app/shop/boss/bossintegralRecord.asp",
				"POST", mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");

					}

					@Override
					public void onComplete(String values) {
						System.out.println(values);
						// Clearing only on page 1 lets later pages append; for example, after a
						// date change page is 1, so the old rows are dropped before the new ones
						// are parsed.
						if (page == 1 && records.size() > 0) {
							records.clear();
						}
						try {
							JSONObject jsonObject = new JSONObject(values);
							// Any code other than "1" leaves records as cleared above, so the
							// handler shows the toast over an empty list.
							if (jsonObject.getString("code").equals("1")) {
								totalPage = Integer.valueOf(jsonObject
										.getString("totalpage"));
								numStr = jsonObject.getString("sum");
								JSONArray jsonArray = new JSONArray(jsonObject
										.getString("BossIntegralRecord"));

								for (int i = 0; i < jsonArray.length(); i++) {
									BossIntegralRecord record = new BossIntegralRecord();
									record.setIntegral(jsonArray
											.getJSONObject(i).getString(
													"integral"));
									record.setIntegralCode(jsonArray
											.getJSONObject(i).getString(
													"integralCode"));
									record.setIntegralDate(jsonArray
											.getJSONObject(i).getString(
													"integralDate"));
									record.setProductName(jsonArray
											.getJSONObject(i).getString(
													"productName"));
									record.setShopName(jsonArray
											.getJSONObject(i).getString(
													"shopName"));
									records.add(record);
								}
								sendToHandler(1, "成功");
							} else {
								sendToHandler(0, "无销售信息");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}
					}
				});
	}

	/**
	 * Moves a result from the network callback to the handler: what 1 means records are ready, and
	 * 0 carries the text for a toast.
	 */
	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so
	 * handleMessage runs on that thread, where the views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(BossIntegralRecordActivity.this, msg.obj.toString(), 1000)
						.show();
				// A failure still refreshes the adapter, so a page-1 response that failed after
				// records was cleared shows an empty list.
				adapter.update(records);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				adapter.update(records);
				list.setAdapter(adapter);
				// numStr holds the response's "sum" field, set in the same callback that filled
				// records.
				num.setText("共" + numStr + "听");
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches products for the guest id stored through SharedPrefUtil and appends them to types1.
	 * It does not open the picker, so the user sees the list on the next tap of the product label.
	 */
	protected void loadShop() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("guestid",
				SharedPrefUtil.getString(this, Constants.Geust_Id));
		AsyncRunner.getInstance().request(
				"http://203.0.113.10:8085/app/jxs/downloadProduct.asp", "POST",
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
										.getString("product"));
								for (int i = 0; i < jsonArray.length(); i++) {
									Type type=new Type();
									type.setType_Id(jsonArray
											.getJSONObject(i).getString("productId"));
									type.setType_Name(jsonArray
											.getJSONObject(i).getString("productName"));
									types1.add(type);
									// Set inside the loop, so an empty product array leaves isShop
									// false and the next tap fetches again.
									isShop = true;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.start_time_btn:
			// The dialog is given the button's id so getResult can tell which date was picked.
			dialog.showDialog(v.getId());
			break;
		case R.id.end_time_btn:
			dialog.showDialog(v.getId());
			break;
		case R.id.pro:
			if (isShop) {
				dialogType.setData(types1);
				dialogType.show();
			}else {
				loadShop();
			}
			break;
		}
	}

	@Override
	public void getResult(int id, String result) {
		if (id == R.id.start_time_btn) {
			start_time.setText(result);
			startStr = result;
			page = 1;
			numStr = "";
			num.setText("0听");
			loadData(getIntent().getStringExtra("type"));
		} else if (id == R.id.end_time_btn) {
			endtime.setText(result);
			page = 1;
			numStr = "";
			num.setText("0听");
			endStr = result;
			loadData(getIntent().getStringExtra("type"));
		}

	}

}
