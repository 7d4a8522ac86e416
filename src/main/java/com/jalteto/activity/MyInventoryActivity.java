/*
 * Shows a shop's sales list and three sales totals. onCreate wires the views, then starts two POST
 * requests: getData fetches the totals into t1–t3, and kuchunloadData fetches list rows filtered
 * by the chosen start and end date strings. Both network callbacks report through sendToHandler,
 * and the handler's message code decides whether to show a toast, refresh the list or fill the
 * totals. Picking a date in DateDialog stores that bound and reloads the list, and tapping a row
 * opens the integral record screen for that row's id.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.InvenToryAdapter;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.InvenTory;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;
import com.jalteto.view.DateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInventoryActivity extends Activity implements View.OnClickListener,
		DateDialog.Callback {
	private ListView listhhl;
	/**
	 * Backing list for the adapter; it is cleared and refilled on each list response, and row
	 * clicks read ids from it.
	 */
	private List<InvenTory> Invedetails;

	/**
	 * Totals read by getData and shown only when message code 10 arrives.
	 */
	private String t1, t2, t3;
	private InvenToryAdapter InvenToadapter;
	Button btn_back;
	TextView title_text,xiao_tv_yi,xiao_tv_er,xiao_tv_san;
	Button start_time, endtime;
	DateDialog dialog;
	LinearLayout date_layout;

	/**
	 * Both date bounds stay empty until the user picks a date, so the first list request sends
	 * empty starttime and endtime.
	 */
	private String startStr = "";
	private String endStr = "";
	private String URL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinventoryactivity);
		title_text = (TextView) findViewById(R.id.title_text);
		listhhl = (ListView) findViewById(R.id.inv_list);
		xiao_tv_yi = (TextView)findViewById(R.id.xiao_tv_yi);
		xiao_tv_er = (TextView)findViewById(R.id.xiao_tv_er);
		xiao_tv_san = (TextView)findViewById(R.id.xiao_tv_san);
		
		InvenToadapter = new InvenToryAdapter();
		Invedetails = new ArrayList<InvenTory>();
		listhhl.setAdapter(InvenToadapter);
		InvenToadapter.setLayoutInflater(getLayoutInflater());
		// Binds the adapter to the still-empty list so the ListView has data before the first
		// response.
		InvenToadapter.update(Invedetails);

		btn_back = (Button) findViewById(R.id.btn_back);
		start_time = (Button) findViewById(R.id.start_time_btn);
		endtime = (Button) findViewById(R.id.end_time_btn);
		date_layout = (LinearLayout) findViewById(R.id.date_layout);

		start_time.setOnClickListener(this);
		endtime.setOnClickListener(this);
		dialog = new DateDialog(this);
		dialog.setCallback(this);

		listhhl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MyInventoryActivity.this,
						BossIntegralRecordActivity.class);
				intent.putExtra("url", "app/shop/boss/bossintegralRecord.asp");
				// The position indexes Invedetails directly, so the adapter must be showing that
				// same list.
				intent.putExtra("id", Invedetails.get(position).getVipId());
				startActivity(intent);

			}

		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_text.setText("我的销售");
		title_text = (TextView) findViewById(R.id.title_text);
		// The two requests start back to back and may finish in either order; each updates its own
		// part of the screen through the handler.
		getData();
		kuchunloadData(); // 加载网络数据
	}

	/**
	 * Posts the stored shop id and the current date bounds; with code "1" each element of Content
	 * becomes one row (pname to shop, Psize to terminal, Num to integral, id to vipId), and any
	 * other code or a parse error sends code 0 with a toast text.
	 */
	private void kuchunloadData() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount",
				SharedPrefUtil.getString(MyInventoryActivity.this,
						Constants.Shop_Id));
		mHashMap.put("starttime", startStr);
		mHashMap.put("endtime", endStr);

		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/boss/saleslistanalysis.asp", "POST",
				mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");
					}

					@Override
					public void onComplete(String values) {
						System.out.println(values);
						// Clearing before parsing means a failed or non-"1" response leaves the
						// list empty, and code 0 then refreshes the adapter with that empty list.
						Invedetails.clear();
						try {
							JSONObject jsonObject = new JSONObject(values);
							String str = jsonObject.getString("code");
							if (str.equals("1")) {
								// Content holds the array as JSON text, so it is read as a string
								// and parsed a second time.
								JSONArray jsonArray = new JSONArray(
										jsonObject.getString("Content"));
								for (int i = 0; i < jsonArray.length(); i++) {
									InvenTory detail = new InvenTory();

									detail.setShop(jsonArray
											.getJSONObject(i).getString("pname"));

									detail.setTerminal(jsonArray
											.getJSONObject(i).getString("Psize"));

									detail.setIntegral(jsonArray
											.getJSONObject(i).getString("Num"));

									detail.setVipId(jsonArray
											.getJSONObject(i).getString("id"));
									Invedetails.add(detail);
								}
								sendToHandler(1, "成功");

							} else {
								sendToHandler(0, "门店无进货");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}

					}
				});

	}

	/**
	 * Wraps a result as a handler message: what picks the handler branch and msg travels in obj.
	 */
	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * Codes: 0 shows the text and refreshes the list, 1 rebinds and refreshes the list, 10 fills
	 * the three totals; 11, sent when getData gets a non-"1" code, falls to default and shows
	 * nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				Toast.makeText(MyInventoryActivity.this,
						msg.obj.toString(), 1000).show();
				InvenToadapter.update(Invedetails);
				break;
			case 1:
				InvenToadapter.update(Invedetails);
				listhhl.setAdapter(InvenToadapter);
				InvenToadapter.notifyDataSetChanged();
				break;
			case 10:
				xiao_tv_yi.setText("本月销售数量\n" + t1+"(听)");
				xiao_tv_er.setText("上月销售数量\n" + t2+"(听)");
				xiao_tv_san.setText("积累销售数量\n" + t3+"(听)");
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		// Both buttons open the same dialog and pass their own id, which getResult uses to tell
		// which bound was picked.
		switch (v.getId()) {
		case R.id.start_time_btn:
			dialog.showDialog(v.getId());
			break;
		case R.id.end_time_btn:
			dialog.showDialog(v.getId());
			break;
		}
	}

	@Override
	public void getResult(int id, String result) {
		if (id == R.id.start_time_btn) {
			start_time.setText(result);
			startStr = result;
			kuchunloadData();
		} else if (id == R.id.end_time_btn) {
			endtime.setText(result);
			endStr = result;
			kuchunloadData();
		}

	}
	/**
	 * Posts the shop id; with code "1" it stores thisMonth, PreMonth and All in t1–t3 and sends
	 * code 10, and a parse error sends code 0, which also refreshes the list.
	 */
	private void getData() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount",
				SharedPrefUtil.getString(MyInventoryActivity.this,
						Constants.Shop_Id));
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/boss/Sales.asp", "POST",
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
							String str = jsonObject.getString("code");
							if (str.equals("1")) {
								t1 = jsonObject.getString("thisMonth");
								t2 = jsonObject.getString("PreMonth");
								t3 = jsonObject.getString("All");
								sendToHandler(10, "成功");

							} else {
								sendToHandler(11, "失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}

					}
				});
	}

}
