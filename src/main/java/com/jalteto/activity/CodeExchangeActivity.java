/*
 * Collects product codes, typed or scanned, into a list shown through DeliveryAdapter, then
 * submits them with an exchange code in one POST request. Codes enter through addCode (typed) or
 * onActivityResult (read from the static codeStr when CaptureActivity returns), and both skip
 * codes already in the list. buildDate joins the list into a "|"-separated string that delivery
 * sends. The network callback reports back only through sendToHandler, and the handler does the
 * toasts and the list refresh.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalteto.adapter.DeliveryAdapter;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.Delivery;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *　描述：扫码出库
 * 
 */
public class CodeExchangeActivity extends Activity implements
		View.OnClickListener, DeliveryAdapter.BarcodeListAdapterCallback, Drawable.Callback {
	private EditText code_ed;
	private EditText shop_name_1;
	private Button btn, yes, code;
	private String codeString = "";
	private String shopId_1 = "";
	private String shopId_2 = "";
	private String sNum;
	private String eNum;
	private Button back;
	private String errorMsg;
	public static final int REQUEST_DATA = 1;
	public ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	private ListView listView;
	DeliveryAdapter adapter;
	private Button btn_back;
	/**
	 * Backing list of entered codes. The adapter is given this same instance, so each in-place
	 * change is followed by update and notifyDataSetChanged.
	 */
	private ArrayList<Delivery> list;
	private Set<Delivery> set = new HashSet<Delivery>();
	public int isPhone;
	/**
	 * Read by onActivityResult when the scanner returns result code 1; nothing in this class
	 * assigns it.
	 */
	public static String codeStr; // 从扫描页面返回的条码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.codeexchangeactivity);
		this.list = new ArrayList<Delivery>();
		listView = (ListView) findViewById(R.id.list);
		adapter = new DeliveryAdapter();
		adapter.setLayoutInflater(getLayoutInflater());
		adapter.update(list);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		yes = (Button) findViewById(R.id.yes_btn);
		yes.setOnClickListener(this);
		code = (Button) findViewById(R.id.code_btn);
		code.setOnClickListener(this);
		code_ed = (EditText) findViewById(R.id.code_ed);
		shop_name_1 = (EditText) findViewById(R.id.shop_name_1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// list去重复
		if (list.size() >= 2) {
			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = list.size() - 1; j > i; j--) {
					if (list.get(j).getProductCode()
							.equals(list.get(i).getProductCode())) {
						list.remove(j);
					}
				}
			}
		}
		System.out.println("list的长度是:" + list.size());
		if (list.size() > 0) {
			System.out.println("list的长度是:" + list.size());
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn:
			// Both checks must pass before submitting. The non-empty list check also keeps
			// buildDate from cutting a substring out of an empty string.
			if (shop_name_1.getText().toString().trim().equals("")) {
				Toast.makeText(this, "验证码不能空！", 1000).show();
			} else if (list.size() == 0) {
				Toast.makeText(this, "条码不能空！", 1000).show();
				btn.setVisibility(View.GONE);
			} else {
				buildDate();
			}
			break;
		case R.id.yes_btn:
			String code = code_ed.getText().toString().trim();
			if (code.equals("")) {
				Toast.makeText(this, "请输入积分码!", Toast.LENGTH_LONG).show();
			} else {
				if (code.startsWith("http")) {
					code = code.substring(code.indexOf("=") + 1);
				}
				addCode(code);
			}
			break;
		case R.id.code_btn:
			Intent intent = new Intent(CodeExchangeActivity.this,
					CaptureActivity.class);
			intent.putExtra("web", "no");
			intent.putExtra("title", "扫描出库");
			startActivityForResult(intent, REQUEST_DATA);
			break;
		}
	}

	private void buildDate() {
		// Joins every product code with "|" and then drops the trailing separator. Codes A and B
		// give "A|B|", which is sent as "A|B".
		codeString = "";
		for (int i = 0; i < list.size(); i++) {
			System.out.println("list 的值是 list.get[i]:" + String.valueOf(list.get(i)));
			codeString += list.get(i).getProductCode() + "|";
		}
		delivery(codeString.substring(0, codeString.length() - 1));

	}

	/**
	 * 产品积分码兑换
	 */
	private void delivery(String tiaoma) {
		System.out.println("要入库的码是:" + tiaoma);
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		// Sends the shop id from shared preferences as usercount, the verification code field as
		// DHCode and the joined codes as Code.
		mHashMap.put("usercount", SharedPrefUtil.getString(this, Constants.Shop_Id));
		mHashMap.put("DHCode", shop_name_1.getText().toString().trim());
		mHashMap.put("Code", tiaoma);
		AsyncRunner.getInstance().request(
				"http://203.0.113.10:8085/app/shop/exchange/exchangeDHCode.asp",
				"POST", mHashMap.entrySet(), new AsyncListener() {

					@Override
					public void onException(Object exceptionInfo) {
						sendToHandler(0, "网络地址异常");
					}

					@Override
					public void onComplete(String result) {
						System.out.println(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Response "code" "1" clears the list and sends what=1 so the handler
							// redraws it empty. "2" to "5" and any other value send what=0 with a
							// matching text. A non-JSON body or a missing "code" key goes to the
							// catch.
							if (jsonObject.getString("code").equals("1")) {
								list.clear();
								sendToHandler(1, "成功");
							} else if (jsonObject.getString("code").equals("2")) {
								sendToHandler(0, "兑换码无效");
							} else if (jsonObject.getString("code").equals("3")) {
								sendToHandler(0, "门店登录帐号错误");
							} else if (jsonObject.getString("code").equals("4")) {
								sendToHandler(0, "失败");
							} else if (jsonObject.getString("code").equals("5")) {
								sendToHandler(0, "积分码有误");
							} else {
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
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity. what=1 refreshes the list and toasts msg.obj, 2 and 3 show fixed texts, and 0
	 * toasts msg.obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				adapter.update(list);
				adapter.notifyDataSetChanged();
				Toast.makeText(CodeExchangeActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(CodeExchangeActivity.this,
						"产品码不正确!", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(CodeExchangeActivity.this,
						"产品码重复,请确认后重新输入!", Toast.LENGTH_LONG).show();
				break;
			case 0:
				Toast.makeText(CodeExchangeActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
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

	/**
	 * Appends the code unless an entry already has the same product code; in that case what=3
	 * shows the duplicate toast and nothing is added. The submit button is shown either way.
	 */
	private void addCode(String codeStr) {
		boolean isTrue = false;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String productCode = list.get(i).getProductCode();
				System.out.println("扫描的条形码是:" + productCode + " 编号是:" + i);
				if (codeStr.equals(productCode)) {
					isTrue = true;
					handler.sendEmptyMessage(3);
					break;
				} else {
					isTrue = false;
				}
			}
		}
		System.out.println("isTrue:" + isTrue);
		if (!isTrue) {
			Delivery delivery = new Delivery();
			delivery.setProductCode(codeStr);
			list.add(delivery);
			adapter.update(list);
			adapter.notifyDataSetChanged();
		}
		btn.setVisibility(View.VISIBLE);

	}

	/**
	 * 删除条码
	 */
	@Override
	public void onDeleteItem(int position) {
		// position must be within the list, or remove throws IndexOutOfBoundsException.
		this.list.remove(position);
		System.out.println("删除后的 list的长度是" + list.size());
		adapter.update(this.list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner is reopened only inside this branch, so any result other than code 1 ends
		// the scan loop.
		if (requestCode == REQUEST_DATA && resultCode == 1) {
			btn.setVisibility(View.VISIBLE);
			if (this.list.size() == 0) { // list为空，说明是第一条数据
				System.out.println("刚开始添加条形码");
				Delivery delivery = new Delivery();
				delivery.setProductCode(codeStr);
				list.add(delivery);
			} else if (this.list.size() > 0) { // 判断是否有已经扫描过这一条码，给与提示信息
				// A duplicate shows a toast and stops the loop; only reaching the last index with
				// no match appends. With list [A, B] and codeStr B, i=0 neither matches nor is
				// last, and i=1 matches, so nothing is added.
				for (int i = 0; i < this.list.size(); i++) {
					if (this.list.get(i).getProductCode().equals(codeStr)) { // 重复添加提示
						Toast.makeText(CodeExchangeActivity.this, "扫描成功，请继续！", 1000)
								.show();
						break;
					} else if (i == this.list.size() - 1) { // 都不重复才添加
						Delivery delivery = new Delivery();
						delivery.setProductCode(codeStr);
						list.add(delivery);
						break;
					}
				}
			}
			// Reopens the scanner at once so codes can be scanned one after another.
			Intent intent = new Intent(CodeExchangeActivity.this,
					CaptureActivity.class);
			intent.putExtra("web", "no");
			intent.putExtra("title", "扫描出库");
			startActivityForResult(intent, REQUEST_DATA);
		}
	}

	@Override
	public void invalidateDrawable(Drawable who) {
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
	}

}
