/*
 * Pages through a shop's members, with a keyword search and two totals shown on tappable labels.
 * The "msg" intent extra sets the mode: "profile" relabels a column and fills the points field
 * from UserDress, "integral" and "exchange" send row taps to record detail with their own endpoint
 * paths, and anything else opens the profile detail. loadData(type) posts shop id, page, uname and
 * mobile; type 0 replaces the list, type 1 appends to it and undoes the page step on failure.
 * Replies go through the handler, which refreshes the adapter and stops the pull list's
 * indicators, while codes 10 and 11 write the two totals.
 */
package com.jalteto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.jalteto.adapter.VipProfileAdapter;
import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.listview.PullListView;
import com.jalteto.pojo.VipProfile;
import com.jalteto.utils.Constants;
import com.jalteto.utils.NetworkUtils;
import com.jalteto.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipProfile_TowActivity extends AbActivity implements
		View.OnClickListener, PullListView.IXListViewListener, AdapterView.OnItemClickListener {
	VipProfileAdapter adapter;
	PullListView listView;
	private Button btn_back;
	/**
	 * One-based number of the last page asked for; totalpage is set only by a successful reply and
	 * stays 0 until then.
	 */
	private int pagecount = 1;
	private int totalpage;
	EditText keyword_et;
	List<VipProfile> profiles;
	private String msg;
	private TextView num;
	private Button search_btn;
	/**
	 * Sent with every page request; search sets only mobile, and the value persists through later
	 * refreshes and page loads.
	 */
	private String mobile = "", uname = "";
	private TextView tv_yi, tv_er, title_text, tv_gg;
	public static final int REQUEST_DATA = 1;
	/**
	 * Totals from the two count requests, written to tv_yi and tv_er by handler codes 10 and 11.
	 */
	String shareSum, introducerSum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipproile_tow);
		ExitApplication.getInstance().addActivity(this);
		NetworkUtils mNetworkUtils = new NetworkUtils(VipProfile_TowActivity.this);
		// When the network check fails, no view is bound and no request is sent.
		if (mNetworkUtils.checkNetworkState()) {
			initUI();
			loadShareSum();
			loadIntroducerSum();
		}
	}

	private void initUI() {
		tv_er = (TextView) findViewById(R.id.tv_er);
		tv_yi = (TextView) findViewById(R.id.tv_yi);
		tv_er.setOnClickListener(this);
		tv_yi.setOnClickListener(this);
		keyword_et = (EditText) findViewById(R.id.keyword_et);
		listView = (PullListView) findViewById(R.id.list);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		adapter = new VipProfileAdapter();
		profiles = new ArrayList<VipProfile>();
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		listView.setPullLoadEnable(true);
		// Pull-down refresh is off; the first load comes from the direct onRefresh call below.
		listView.setPullRefreshEnable(false);
		adapter.setLayoutInflater(getLayoutInflater());
		listView.setXListViewListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		tv_gg = (TextView) findViewById(R.id.tv_gg);
		// Only the "profile" mode relabels this column; the matching data choice is made per row
		// in loadData.
		if (getIntent().getStringExtra("msg").equals("profile")) {
			tv_gg.setText("会员类型");
		}
		title_text.setText("会员列表");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		onRefresh();

	}

	/**
	 * 加载数据
	 */
	private void loadData(final int type) {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(VipProfile_TowActivity.this,
				Constants.Shop_Id));
		mHashMap.put("page", pagecount);
		mHashMap.put("uname", uname);
		mHashMap.put("mobile", mobile);
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/vip/vipprofile.asp", "POST",
				mHashMap.entrySet(), new AsyncListener() {
					@Override
					public void onException(Object exceptionInfo) {
						// onLoadMore stepped pagecount up before the request, so a failed append
						// steps it back: page 3 failing leaves 2, and the next pull asks for 3
						// again.
						if (type == 1) pagecount--;
						sendToHandler(0, "网络地址异常");
					}

					@Override
					public void onComplete(String values) {
						System.out.println(values);
						// The list is cleared before parsing, so a replace whose reply fails still
						// shows an empty list when the handler runs.
						if (type == 0) {
							profiles.clear();
						}
						try {
							JSONObject jsonObject = new JSONObject(values);
							String code = jsonObject.getString("code");
							if (code.equals("1")) {
								totalpage = Integer.valueOf(jsonObject
										.getString("totalpage"));
								JSONArray jsonArray = new JSONArray(jsonObject
										.getString("VipProfile"));
								for (int i = 0; i < jsonArray.length(); i++) {
									VipProfile vipProfile = new VipProfile();
									vipProfile.setBbBirthday(jsonArray
											.getJSONObject(i).getString(
													"bbBirthday"));
									vipProfile.setDealer(jsonArray
											.getJSONObject(i)
											.getString("dealer"));
									vipProfile.setRegDate(jsonArray
											.getJSONObject(i)
											.getString("regDate"));
									vipProfile.setUser_ID(jsonArray
											.getJSONObject(i)
											.getString("cCusid"));
									vipProfile.setSumIntegral(jsonArray
											.getJSONObject(i).getString(
													"sumIntegral"));
									vipProfile.setUsedIntegral(jsonArray
											.getJSONObject(i).getString(
													"usedIntegral"));
									vipProfile.setVipId(jsonArray
											.getJSONObject(i)
											.getString("vipId"));
									vipProfile.setVipName(jsonArray
											.getJSONObject(i).getString(
													"vipName"));
									vipProfile.setVipSex(jsonArray
											.getJSONObject(i).getString(
													"vipSex"));
									// Mode decides the points source: "profile" stores UserDress
									// in remainIntegral, other modes store remainIntegral itself.
									if (getIntent().getStringExtra("msg")
											.equals("profile")) {
										vipProfile.setRemainIntegral(jsonArray
												.getJSONObject(i)
												.getString("UserDress"));
									} else {
										vipProfile.setRemainIntegral(jsonArray
												.getJSONObject(i).getString(
														"remainIntegral"));
									}
									profiles.add(vipProfile);
								}
								sendToHandler(1, "成功");
							} else {
								if (type == 1) pagecount--;
								sendToHandler(0, "门店没有此会员");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (type == 1) pagecount--;
							sendToHandler(0, "数据解析异常");
						}

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			VipProfile_TowActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Rows are read at arg2 - 1, offset by one from the tapped position.
		if (getIntent().getStringExtra("msg").equals("integral")) {
			Intent intent = new Intent(VipProfile_TowActivity.this,
					VipExchangeRecordDetailActivity.class);
			// Record screens get cCusid (stored as User_ID) and the endpoint path to use, while
			// profile detail below gets vipId.
			intent.putExtra("vip_id", profiles.get(arg2 - 1).getUser_ID());
			intent.putExtra("msg", "integral");
			intent.putExtra("url", "app/shop/vip/vipintegralrecorddetail.asp");
			startActivity(intent);
		} else if (getIntent().getStringExtra("msg").equals("exchange")) {
			Intent intent = new Intent(VipProfile_TowActivity.this,
					VipExchangeRecordDetailActivity.class);
			intent.putExtra("vip_id", profiles.get(arg2 - 1).getUser_ID());
			intent.putExtra("msg", "exchange");
			intent.putExtra("url", "app/shop/vip/vipexchangedetail.asp");
			startActivity(intent);
		} else {
			Intent intent = new Intent(VipProfile_TowActivity.this,
					VipProfileDetailActivity.class);
			intent.putExtra("vip_id", profiles.get(arg2 - 1).getVipId());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Starts over from page 1 and re-enables pull-up, which onLoadMore turns off on the last
		// page.
		pagecount = 1;
		listView.setPullLoadEnable(true);
		loadData(0);

	}

	@Override
	public void onLoadMore() {
		// With totalpage 3 and pagecount 3 no request is made and pull-up is disabled; before any
		// successful reply totalpage is 0, so pull-up stops at once.
		if (pagecount >= totalpage) {
			Toast.makeText(VipProfile_TowActivity.this, "木有数据了哦", 1000).show();
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setPullLoadEnable(false);
		} else {
			pagecount++;
			loadData(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_yi:
			Intent intent6 = new Intent(VipProfile_TowActivity.this, VipShareNewListActivity.class);
			intent6.putExtra("abc", "yi");
			intent6.putExtra("url", "app/shop/vip/vipShareNewList.asp");
			startActivity(intent6);
			break;
		case R.id.tv_er:
			Intent intent60 = new Intent(VipProfile_TowActivity.this, VipShareNewListActivity.class);
			intent60.putExtra("url", "app/shop/vip/vipIntroducerList.asp");
			intent60.putExtra("abc", "er");
			startActivity(intent60);
			break;
		case R.id.search_btn:
			// An empty keyword only prompts; the text is not trimmed, so spaces count as a
			// keyword.
			if (keyword_et.getText().toString().equals("")) {
				Toast.makeText(this, "请输入搜索的内容", 1000).show();
			} else {

				// The keyword is sent as mobile while uname stays empty, and the search restarts
				// at page 1 replacing the list.
				mobile = keyword_et.getText().toString();
				pagecount = 1;
				loadData(0);

			}
			break;
		}

	}

	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * 描述：消息处理.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 0 and 1 both redraw the list and end the pull animations, code 0 adding a
			// toast; 10 and 11 set the totals, and other codes such as 100 and 111 are ignored.
			switch (msg.what) {
			case 0:
				Toast.makeText(VipProfile_TowActivity.this, msg.obj.toString(),
						1000).show();
				adapter.update(profiles);
				listView.stopLoadMore();
				listView.stopRefresh();
				break;
			case 1:
				adapter.update(profiles);
				listView.stopLoadMore();
				listView.stopRefresh();
				break;
			case 10:
				tv_yi.setText(shareSum);
				break;
			case 11:
				tv_er.setText(introducerSum);
				break;
			}

		}

	};

	/**
	 * Fetches the share total for the shop independently of the list; on code "1" the "sum" field
	 * goes to shareSum and handler code 10 shows it.
	 */
	private void loadShareSum() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(VipProfile_TowActivity.this,
				Constants.Shop_Id));
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/vip/vipShareNew.asp", "POST",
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
							String code = jsonObject.getString("code");
							if (code.equals("1")) {
								shareSum = jsonObject.getString("sum");
								sendToHandler(10, "");
							} else {
								// Code 100 has no handler case, so the label keeps its existing
								// text.
								sendToHandler(100, "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}

					}
				});
	}

	/**
	 * Same flow as loadShareSum for the introducer total, using introducerSum and handler code 11.
	 */
	private void loadIntroducerSum() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(VipProfile_TowActivity.this,
				Constants.Shop_Id));
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/vip/vipIntroducer.asp", "POST",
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
							String code = jsonObject.getString("code");
							if (code.equals("1")) {
								introducerSum = jsonObject.getString("sum");
								sendToHandler(11, "");
							} else {
								// Code 111 is likewise unhandled, so tv_er keeps its existing
								// text.
								sendToHandler(111, "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}

					}
				});
	}

}
