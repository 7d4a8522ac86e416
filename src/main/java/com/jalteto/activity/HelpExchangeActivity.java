/*
 * Shows a paged gift list loaded from a server and lets the user look up a member's points by
 * phone and password. Pull-to-refresh and load-more callbacks set the page counter and call
 * loadData. loadData posts the page number through AsyncRunner; its callback parses the JSON into
 * the shared details list and posts a message to the handler. The handler then pushes the list
 * into the adapter and stops the list's loading indicators. checkVip follows the same route,
 * storing the parsed totals in fields and in Constants before the handler displays them.
 */
package com.jalteto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.adapter.HelpExchangeAdapter;
import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.listview.PullListView;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpExchangeActivity extends Activity implements  PullListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private PullListView list;
	private TextView  title;
	private Button back;
	/**
	 * Starts at 1; onRefresh resets it to 1 and onLoadMore increments it only while it is below
	 * totalpage.
	 */
	private int page=1;
	private List<ExchangeRecordDetail>  details;
	/**
	 * Stays 0 until a successful load sets it, so a load-more before then fails the 1 < 0 test and
	 * goes straight to the no-more branch.
	 */
	private int totalpage;
	private String numStr;  //表示共几品
	private TextView num;
	private HelpExchangeAdapter adapter;
	private TextView text_id;
	private Button btn_back;
	private EditText reg_phoneNum;//手机号
	private Button vip_butt;
	private TextView vip_1;
	private TextView vip_12;
	private TextView vip_123;
	/**
	 * s1 and s2 are written by the checkVip callback and read by the handler's case 10.
	 */
	private  String s1;
	private String s2;
	private String s3;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.help_exchange);
		initUI();
	}
	private void initUI()
	{
		// Created before any loadData call, because loadData shows it immediately.
		dialog = CommonCodeUtils.getProgressDialog("加载", "加载中,请稍后",HelpExchangeActivity.this);
		
		vip_butt = (Button) findViewById(R.id.vip_butt);
		vip_butt.setOnClickListener(this);
		
		reg_phoneNum = (EditText) findViewById(R.id.reg_phoneNum);
		// reg_pwd is declared further down with linnn; Java fields may be declared anywhere in the
		// class body.
		reg_pwd = (EditText) findViewById(R.id.reg_pwd);
		vip_1 = (TextView) findViewById(R.id.vip_1);
		vip_12 = (TextView) findViewById(R.id.vip_12);
		vip_123 = (TextView) findViewById(R.id.vip_123);
		text_id = (TextView) findViewById(R.id.text_id);
		linnn = (LinearLayout) findViewById(R.id.linnn);
		num=(TextView)findViewById(R.id.num);
		list=(PullListView)findViewById(R.id.ved_list);
		title=(TextView)findViewById(R.id.title_text);
		back=(Button)findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		title.setText("赠品列表");
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);

		text_id.setOnClickListener(this);
		
		adapter=new HelpExchangeAdapter(HelpExchangeActivity.this);
		adapter.setLayoutInflater(getLayoutInflater());
		details=new ArrayList<ExchangeRecordDetail>();
		list.setAdapter(adapter);
		list.setXListViewListener(this);
		list.setOnItemClickListener(this);
	}
	
	
	
	/**
	 * 查询会员积分
	 */
	private void checkVip() {
		// Posts the entered mobile and password; a reply code of "1" fills the fields and sends
		// message 10, any other code sends 12, and a parse failure sends 0.
		String url = "http://203.0.113.10:8085/app/shop/vip/UserCheck.asp";
		Map<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("Mobile", reg_phoneNum.getText().toString());
		mHashMap.put("password", reg_pwd.getText().toString());

		AsyncRunner.getInstance().request(url, "POST", mHashMap.entrySet(), new AsyncListener() {
			@Override
			public void onException(Object exceptionInfo) {
				sendToHandler(0, "网络地址异常");
			}

			@Override
			public void onComplete(String values) {
				System.out.println(values);
				try {
JSONObject jsonObject=new JSONObject(values);
if (jsonObject.getString("code").equals("1")) {
	JSONArray array=new JSONArray(jsonObject.getString("Info"));
	// Each element overwrites s1, s2 and Constants.vipIdot, so with several entries only the last
	// one is shown.
	for (int i = 0; i < array.length(); i++) {
		s1=array.getJSONObject(i).getString("Total");
		s2=array.getJSONObject(i).getString("Useidot");
	
		 Constants.vipIdot=array.getJSONObject(i).getString("idot");
	}
	handler.sendEmptyMessage(10);
}
else {
	handler.sendEmptyMessage(12);
}
				} catch (JSONException e) {
					e.printStackTrace();
					sendToHandler(0, "数据解析异常");
				}
			}
		});
	}

	
	
	/**
	 * type 0 replaces the list and type 1 appends to it. For example, a refresh sets page=1 and
	 * clears details, then adds page 1's items; a load-more sets page=2, keeps those items and
	 * adds page 2's.
	 */
	private void loadData(final int type) {
		dialog.show();
		String url = "http://203.0.113.10:8085/app/shop/exchange/exchangelist.asp";
		Map<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("page", page);
		AsyncRunner.getInstance().request(url, "POST", mHashMap.entrySet(), new AsyncListener() {
			@Override
			public void onException(Object exceptionInfo) {
				sendToHandler(0, "网络地址异常");
			}

			@Override
			public void onComplete(String values) {
				System.out.println(values);
				if(type==0){
					// The clear happens inside the callback before parsing, so a refresh empties
					// details even when the reply then fails; the adapter only sees the change on
					// a case 1 message.
					details.clear();
				}
				try {
					JSONObject jsonObject=new JSONObject(values);
					if(jsonObject.getString("code").equals("1")){
						totalpage=Integer.valueOf(jsonObject.getString("totalpage"));
						numStr=jsonObject.getString("sum");
						// JSON keys are mapped onto setters with different names, e.g. gifId is
						// stored through setVipId and giftpic through setIsChargeOff.
						JSONArray array=new JSONArray(jsonObject.getString("GiftExchangeInfo"));
						for(int i=0;i<array.length();i++){
							ExchangeRecordDetail detail=new ExchangeRecordDetail();
							detail.setShop(array.getJSONObject(i).getString("giftName"));
							detail.setTerminal(array.getJSONObject(i).getString("gifttype"));
							detail.setIntegral(array.getJSONObject(i).getString("gifNdIntegral"));
							detail.setVipId(array.getJSONObject(i).getString("gifId"));
							detail.setIsChargeOff(array.getJSONObject(i).getString("giftpic"));
							details.add(detail);
						}
						sendToHandler(1, "成功");
					}else{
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
	 * Callbacks never touch views directly; they post messages here, and this handler updates the
	 * list, labels and dialog.
	 */
	private Handler handler=new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			
				// Every failure ends here, so both loaders stop and the progress dialog closes;
				// the message text is not displayed in this case.
				list.stopLoadMore();
				list.stopRefresh();
				dialog.dismiss();
				break;
			case 1:
				adapter.update(details);
				adapter.notifyDataSetChanged();
				num.setVisibility(View.VISIBLE);
				// numStr holds the server's sum value and is wrapped in the surrounding label
				// text.
				num.setText("共"+numStr+"品");
				list.stopLoadMore();
				list.stopRefresh();
				dialog.dismiss();
				break;
			case 10:
				vip_1.setText(s1);
				vip_12.setText(s2);
				vip_123.setText(Constants.vipIdot);
				// Saved only after a successful lookup, alongside Constants.vipIdot set in the
				// callback.
				Constants.vipMobile = reg_phoneNum.getText().toString();
				break;
			case 12:
				Toast.makeText(HelpExchangeActivity.this, "会员不存在或密码错误", 1000).show();
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * Wraps a what code and a text in a pooled Message so that callers on any thread go through
	 * the handler.
	 */
	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.text_id:
			AlertDialog.Builder builderb = new AlertDialog.Builder(this);
			builderb.setCancelable(false);
			builderb.setTitle("温馨提示：");
			builderb.setMessage("请拨打客服咨询热线400-000-0000！");
			builderb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							dialog.cancel();
						}
					});
			
			builderb.show();		
			break;
		case R.id.vip_butt://刷新
			 // Both the phone and the password must be non-empty before checkVip runs.
			 if(reg_phoneNum.getText().toString().equals("")){
				Toast.makeText(HelpExchangeActivity.this, "请输入会员手机号", 1000).show();
			}else if(reg_pwd.getText().toString().equals("")){
				Toast.makeText(HelpExchangeActivity.this, "请输入会员密码", 1000).show();
			}
			else {
				checkVip();
			}
			break;
		}

	}
	@Override
	public void onRefresh() {
		page=1;
		loadData(0);
	}

	@Override
	public void onLoadMore() {
		// For example, with totalpage 3: page 2 becomes 3 and loads; at page 3 the indicator stops
		// and a toast is shown instead.
		if(page<totalpage){
			page++;
			loadData(1);
		}
		else{
			list.stopLoadMore();
			Toast.makeText(HelpExchangeActivity.this, "木有了哦", 1000).show();
		}
	}
	
	/**
	 * Back finishes the activity, and the key event is still passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private EditText reg_pwd;//密码
	private LinearLayout linnn;
	
	/**
	 * The screen reloads each time it comes to the front: the dialog is dismissed, initUI rebuilds
	 * the adapter and rebinds the listeners, details is emptied, and the current page is fetched
	 * in replace mode.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dialog.dismiss();
		initUI();
		details.clear();
		
		loadData(0);
		
}
}
