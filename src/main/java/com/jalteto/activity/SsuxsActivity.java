/*
 * Dialog-style screen for exchanging points for a gift. The gift arrives as an
 * ExchangeRecordDetail under "bid", and the user enters a count. On confirm, count times the
 * gift's points is checked against the member's available points in Constants.vipIdot, and the
 * exchange request is posted only if they cover it. The server code is turned into a message for
 * the handler, which shows it in an alert; the success alert also closes the screen.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SsuxsActivity extends Activity implements View.OnClickListener {

	EditText ret_phoneNum;
	Button queren, quxiao;
	private ProgressDialog dialog;
	ExchangeRecordDetail inte;
	int  remain;
	String used,countText;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.shuxs_activity);
		// Shown when exchange starts, and dismissed by both handler branches.
		dialog = CommonCodeUtils.getProgressDialog("", "加载中,请稍后", this);

		ret_phoneNum = (EditText) findViewById(R.id.ret_phoneNum);
		queren = (Button) findViewById(R.id.queren);
		quxiao = (Button) findViewById(R.id.quxiao);
		// The listener set on queren further down replaces this one, so onClick here handles only
		// quxiao.
		queren.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		
		// The "bid" extra must be present; its shop name is kept in Constants.giftName for the
		// success message.
		inte = (ExchangeRecordDetail)getIntent().getSerializableExtra("bid");
		Constants.giftName = inte.getShop();

		
		queren.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 countText = ret_phoneNum.getText().toString();
				if(TextUtils.isEmpty(countText)){
					Toast.makeText(SsuxsActivity.this, "不能为空！",Toast.LENGTH_SHORT).show();
					return;
				}
				int count;
				try {
					// Text that is not a number, or is too large for an int, gets the same
					// not-enough-points toast.
					count = Integer.parseInt(countText);
				} catch (NumberFormatException e) {
					Toast.makeText(SsuxsActivity.this, "数量太多，积分不够！", Toast.LENGTH_SHORT).show();
					return;
				}
				int integ = Integer.parseInt(inte.getIntegral());
				// The widening to long keeps the product from wrapping: 100000 items at 50000
				// points is 5,000,000,000, beyond int range.
				long  cost = (long) (count)*(integ);
			    used = Long.toString(cost);
				int available =Integer.parseInt(Constants.vipIdot);
				if(available>=cost){
					 // remain lies between 0 and available, so the cast back to int keeps its
					 // value; for example 500 available, count 3 at 120 points gives cost 360 and
					 // remain 140.
					 remain = (int) (available-cost);
					
					exchange();
					
				}else{
					Toast.makeText(SsuxsActivity.this, "数量太多，积分不够！", 1000).show();
				}
			}			
		});
		
	}

	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.quxiao:
			finish();
			break;

		}
	}

	
	/**
	 * Posts the product id, the member's mobile from Constants, the shop id, the entered count
	 * text and the per-item points; code "1" means success, "2" and "3" get their own texts, and
	 * any other code or a parse error gets a generic failure text.
	 */
	private void exchange() {
		dialog.show();
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("proid", inte.getVipId());
		mHashMap.put("Mobile", Constants.vipMobile);
		mHashMap.put("shopid",
				SharedPrefUtil.getString(SsuxsActivity.this, Constants.Shop_Id));
		mHashMap.put("num", countText);
		mHashMap.put("idot", inte.getIntegral());

		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/vip/vipSHopexchange.asp",
				"POST", mHashMap.entrySet(), new AsyncListener() {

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
								// The deducted and remaining points shown here are the local
								// results from the confirm click, not values read from the
								// response.
								sendToHandler(1, "兑换成功:您已兑换成功,扣除积分"+used+"剩余积分"+remain+"分，赠品是"+Constants.giftName+",请直接在门店领取");

							} else if (str.equals("2")) {
								sendToHandler(0, "会员不存在");
							} else if (str.equals("3")) {
								sendToHandler(0, "积分不够");
							} else {
								sendToHandler(0, "兑换失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}
					}
				});

	}

	public void sendToHandler(int what, String msg) {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);

	}

	/**
	 * Both codes dismiss the progress dialog and show the text in a non-cancelable alert; only
	 * code 1's OK button also finishes the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SsuxsActivity.this);
				builder.setCancelable(false);
				builder.setTitle("温馨提示：");
				builder.setMessage(msg.obj.toString());
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});
				builder.show();
				break;

			case 1:
				dialog.dismiss();
				AlertDialog.Builder builder2 = new AlertDialog.Builder(
						SsuxsActivity.this);
				builder2.setCancelable(false);
				builder2.setTitle("温馨提示：");
				builder2.setMessage(msg.obj.toString());
				builder2.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
								finish();
							}
						});
				builder2.show();
				break;

			}
		}
	};

}
