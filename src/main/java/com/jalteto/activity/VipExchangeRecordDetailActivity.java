/*
 * Shows a member's points history or exchange history in a paged pull-to-load list, with the mode
 * chosen by the "msg" intent extra ("integral" or "exchange"). initUI sets the column headings and
 * adapter for that mode, then loadData posts the shop id, member id, page number and optional date
 * range to the endpoint named by the "url" extra. onComplete parses the JSON into the shared
 * details list and passes a status code to the handler, which refreshes the adapter, stops the
 * list's loading indicators and dismisses the progress dialog. Picking a start or end date, or
 * onRefresh, clears details and reloads from page 1, while onLoadMore fetches the next page until
 * totalpage is reached.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.VipExchangeAdapter;
import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.listview.PullListView;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;
import com.jalteto.view.DateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员积分明细 / 会员兑换明细
 */
public class VipExchangeRecordDetailActivity extends Activity implements PullListView.IXListViewListener, View.OnClickListener, DateDialog.Callback, AdapterView.OnItemClickListener {
	Button back, start_time, endtime;
	/**
	 * Set from each successful response's "totalpage"; it stays 0 until the first success, so
	 * onLoadMore only shows the no-more-data toast before then.
	 */
	int totalpage;// 总页数
	/**
	 * 1-based page number sent to the server; onRefresh resets it to 1 and onLoadMore raises it.
	 */
	int page = 1;
	TextView title;
	LinearLayout date_layout;
	DateDialog dialog;
	TextView t1, t2, t3, t4, t5, t6,num,integral_total;
	/**
	 * Single list that every page's rows are appended to, read by the adapter and by onItemClick.
	 */
	private List<ExchangeRecordDetail> details;
	private VipExchangeAdapter adapter;
	PullListView listView;
	// 正在加载
	private ProgressDialog dialogDialog;
	/**
	 * Empty until a date is picked, so the first request is sent with empty starttime and endtime;
	 * numStr holds the response's "sum" for the total label.
	 */
	private String startStr = "", endStr = "",numStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.vipexchangerecord_detail);
		ExitApplication.getInstance().addActivity(this);
		initUI();
	}

	private void initUI() {
		dialogDialog = CommonCodeUtils.getProgressDialog("", "加载中,请稍后", VipExchangeRecordDetailActivity.this);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		date_layout = (LinearLayout) findViewById(R.id.date_layout);
		title = (TextView) findViewById(R.id.title_text);
		start_time = (Button) findViewById(R.id.start_time_btn);
		endtime = (Button) findViewById(R.id.end_time_btn);
		start_time.setOnClickListener(this);
		endtime.setOnClickListener(this);
		num = (TextView) findViewById(R.id.num);
		integral_total=(TextView) findViewById(R.id.integral_total);
		// Expects "msg" to be "integral" or "exchange": the adapter is only created in these two
		// branches and is used a few lines below.
		if (getIntent().getStringExtra("msg").equals("integral")) {
			//会员积分明细
			adapter = new VipExchangeAdapter(true);
			t1.setText("所属门店");
			t3.setText("积分");
			t4.setText("积分码");
			t5.setText("产品名称");
			t6.setText("积分时间");
			title.setText("会员积分明细");
			num.setVisibility(View.VISIBLE);
		} else if (getIntent().getStringExtra("msg").equals("exchange")) {
			//会员兑换明细
			adapter = new VipExchangeAdapter(false);
			t1.setText("奖品名称");
			t3.setText("兑换类型");
			t4.setText("是否成功");
			t5.setText("消费积分");
			t6.setText("兑换时间");
			title.setText("会员兑换明细");
		}

		listView = (PullListView) findViewById(R.id.ved_list);
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		dialog = new DateDialog(VipExchangeRecordDetailActivity.this);
		dialog.setCallback(this);
		// The adapter is given the same details list that onComplete later fills, so new rows
		// appear once the handler calls notifyDataSetChanged.
		details = new ArrayList<ExchangeRecordDetail>();
		adapter.setLayoutInflater(getLayoutInflater());
		adapter.appendToList(details);
		// Only pull-up paging is enabled; resets go through onRefresh, called from getResult when
		// a date is chosen.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// Only exchange rows respond to taps, because onItemClick reads the "是否成功" value that only
		// exchange mode stores in isChargeOff.
		if (getIntent().getStringExtra("msg").equals("exchange")) {
			listView.setOnItemClickListener(VipExchangeRecordDetailActivity.this);
		}
		loadData(getIntent().getStringExtra("vip_id"), page);
	}

	/**
	 * Shows the progress dialog before each request; every branch of both callbacks ends in
	 * sendToHandler, which dismisses it.
	 */
	private void loadData(String vip_id, int pageIndex) {
		dialogDialog.show();
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(VipExchangeRecordDetailActivity.this, Constants.Shop_Id));
		mHashMap.put("vipid", vip_id);// 手机号vip对象
		mHashMap.put("page", pageIndex);
		mHashMap.put("starttime", startStr);
		mHashMap.put("endtime", endStr);
		// The path after the fixed host comes from the caller's "url" extra, so one screen serves
		// both record types.
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/" + getIntent().getStringExtra("url"), "POST", mHashMap.entrySet(), new AsyncListener() {
			@Override
			public void onException(Object exceptionInfo) {
				sendToHandler(0, "网络地址异常");
			}

			@Override
			public void onComplete(String values) {
				System.out.println(values);
				try {
					JSONObject jsonObject = new JSONObject(values);
					// Any code other than "1" is shown as the no-records message; rows already in
					// details stay and are shown again.
					if (jsonObject.getString("code").equals("1")) {
						if (getIntent().getStringExtra("msg").equals("integral")) {
							//会员积分明细
							totalpage = Integer.valueOf(jsonObject.getString("totalpage"));
							numStr =jsonObject.getString("sum");
							JSONArray jsonArray = new JSONArray(jsonObject.getString("VipIntegralDetail"));
							for (int i = 0; i < jsonArray.length(); i++) {
								ExchangeRecordDetail detail = new ExchangeRecordDetail();
								detail.setShop(jsonArray.getJSONObject(i).getString("shop"));// 所属门店
								detail.setIntegral(jsonArray.getJSONObject(i).getString("integral"));// 积分
								detail.setIsChargeOff(jsonArray.getJSONObject(i).getString("code"));// 积分码
								detail.setTerminal(jsonArray.getJSONObject(i).getString("productName"));// 产品名称
								detail.setVipName(jsonArray.getJSONObject(i).getString("integralDate"));// 积分时间
								details.add(detail);
							}
						} else if (getIntent().getStringExtra("msg").equals("exchange")) {
							//会员兑换明细
							totalpage = Integer.valueOf(jsonObject.getString("totalpage"));
							numStr =jsonObject.getString("sum");
							// Exchange mode reuses the same setters: prize→shop, type→integral,
							// success flag→isChargeOff, "iDot"→terminal, apply date→vipName.
							JSONArray jsonArray = new JSONArray(jsonObject.getString("ExchangeState"));
							for (int i = 0; i < jsonArray.length(); i++) {
								ExchangeRecordDetail detail = new ExchangeRecordDetail();
								detail.setShop(jsonArray.getJSONObject(i).getString("productName"));// 奖品名称
								detail.setIntegral(jsonArray.getJSONObject(i).getString("ExchangeType"));// 兑换类型
								detail.setIsChargeOff(jsonArray.getJSONObject(i).getString("isSend"));// 是否成功
								detail.setTerminal(jsonArray.getJSONObject(i).getString("iDot"));
								detail.setVipName(jsonArray.getJSONObject(i).getString("applyDate"));// 兑换时间
								details.add(detail);
							}
						}
						sendToHandler(1, "成功");
					} else {
						sendToHandler(0, "无会员兑换记录");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendToHandler(0, "数据解析异常");
				}

			}
		});
	}

	/**
	 * UI updates are done here rather than in the request callbacks, with what 0 as a failure
	 * carrying a toast message and what 1 as success.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Failure still hands details to the adapter and stops both loading indicators so the
			// list does not stay stuck loading.
			case 0:
				Toast.makeText(VipExchangeRecordDetailActivity.this, msg.obj.toString(), 1000).show();
				adapter.appendToList(details);
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();
				listView.stopRefresh();
				dialogDialog.dismiss();
				break;
			case 1:
				adapter.appendToList(details);
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();
				listView.stopRefresh();
				// Only points mode shows the total, e.g. a "sum" of "120" gives "共120听".
				if(getIntent().getStringExtra("msg").equals("integral")){
					integral_total.setVisibility(View.VISIBLE);
					Integer num1 = Integer.valueOf(numStr);
					num.setText("共"+numStr+"听");
				}else{
					integral_total.setVisibility(View.GONE);
				}
				
				dialogDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 发送到handle
	 * 
	 * @param what
	 * @param msg
	 */
	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回键按下的事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the rows before reloading page 1 so new results replace old ones rather than being
	 * appended to them.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		details.clear();
		loadData(getIntent().getStringExtra("vip_id"), page);
	}

	@Override
	public void onLoadMore() {
		// With totalpage 3, load-more calls fetch pages 2 and 3; a fourth call lands in the else
		// branch.
		if (page < totalpage) {
			page++;
			loadData(getIntent().getStringExtra("vip_id"), page);
		} else {
			Toast.makeText(this, "已经是最新数据了", 1000).show();
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setPullRefreshEnable(false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.start_time_btn:// 开始时间
			dialog.showDialog(v.getId());
			break;
		case R.id.end_time_btn:// 结束时间
			dialog.showDialog(v.getId());
			break;

		default:
			break;
		}
	}

	@Override
	public void getResult(int id, String result) {
		// The id is the button id passed to showDialog in onClick, which tells start date from end
		// date; each choice restarts from page 1 with the new range.
		if (id == R.id.start_time_btn) {// 开始时间
			start_time.setText(result);
			page = 1;
			startStr = result;
			onRefresh();
		} else if (id == R.id.end_time_btn) {// 结束时间
			endtime.setText(result);
			page = 1;
			endStr = result;
			onRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is taken as one ahead of the details index; only rows whose success
		// flag is "失败" open AuthActivity with that row's prize name.
		if (details.get(position - 1).getIsChargeOff().equals("失败")) {
			Intent intent = new Intent(VipExchangeRecordDetailActivity.this, AuthActivity.class);
			intent.putExtra("shop", details.get(position - 1).getShop());
			startActivity(intent);
		}
	}

}
