/*
 * Fetches one member's profile by the mobile number in the "vip_id" extra and shows its points
 * totals, dealer, baby birthday, registration date and gender. loadData posts the shop id and
 * mobile to the profile endpoint; onComplete copies the JSON fields into string fields and sends a
 * status code to the handler. The handler then finds the text views and fills them, or shows a
 * toast on failure.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员详情
 */
public class VipProfileDetailActivity extends Activity implements View.OnClickListener
{
	Button btn_back;
	/**
	 * Filled in onComplete and read in handleMessage; they are only set after the request
	 * succeeds.
	 */
	String babyBirthday;
	String dealerName;
	String registerDate;
	String remainingIntegral;
	String totalIntegral;
	String usedIntegral;
	String vipId;
	String vipName;
	String vipGender;
	String customerId;
	String remark;
	String memo;
	TextView title, Detailsone, Detailstwo;
	TextView sum_integral;
	TextView used_integral;
	TextView remain_integral;
	TextView dealer;
	TextView bb_birthday;
	TextView regdate;
	TextView vip_sex;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.vipprofile_detail);
		ExitApplication.getInstance().addActivity(this);
		initUI();
	}

	private void initUI()
	{
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		vip_sex =(TextView) findViewById(R.id.vip_sex);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("详情");
		loadData();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_back:// 返回
			finish();
			break;
		
		default:
			break;
		}
	}

	/**
	 * 会员对象查询
	 */
	private void loadData()
	{
		// The shop id stored in shared preferences plus the member's mobile number make up the
		// request.
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		// 这里传一个用户Id
		mHashMap.put("usercount", SharedPrefUtil.getString(VipProfileDetailActivity.this, Constants.Shop_Id));
		mHashMap.put("mobile", getIntent().getStringExtra("vip_id"));
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/vip/vipprofile.asp", "POST", mHashMap.entrySet(), new AsyncListener()
		{
			@Override
			public void onException(Object exceptionInfo)
			{
				sendToHandler(0, "网络地址异常");
			}

			@Override
			public void onComplete(String values)
			{
				System.out.println(values);
				try
				{
					JSONObject jsonObject = new JSONObject(values);
					// A code other than "1" is reported as the store having no such member.
					if (jsonObject.getString("code").equals("1"))
					{
						JSONArray jsonArray = new JSONArray(jsonObject.getString("VipProfile"));
						// Each array element overwrites the same fields, so with several profiles
						// the last one is the one displayed; an empty array still reports success
						// and shows null values.
						for (int i = 0; i < jsonArray.length(); i++)
						{
							babyBirthday = jsonArray.getJSONObject(i).getString("bbBirthday");// 宝宝生日
							dealerName = jsonArray.getJSONObject(i).getString("dealer");// 所属经销商
							registerDate = jsonArray.getJSONObject(i).getString("regDate");// 注册日期
							remainingIntegral = jsonArray.getJSONObject(i).getString("remainIntegral");// 剩余积分
							totalIntegral = jsonArray.getJSONObject(i).getString("sumIntegral");// 总积分
							usedIntegral = jsonArray.getJSONObject(i).getString("usedIntegral");// 已使用积分
							vipId = jsonArray.getJSONObject(i).getString("vipId");// 会员号
							vipName = jsonArray.getJSONObject(i).getString("vipName");// 姓名
							vipGender = jsonArray.getJSONObject(i).getString("vipSex");// 性别
							customerId = jsonArray.getJSONObject(i).getString("cCusid");
							
						}
						sendToHandler(1, "成功");
					}else{
						// Parse failures and network errors also come back as what 0 and only show
						// a toast; the labels keep their layout text.
						sendToHandler(0, "门店没有此会员");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					sendToHandler(0, "数据解析异常");
				}

			}
		});
	}

	/**
	 * Text views are filled here rather than in the request callback; what 1 fills them and what 0
	 * shows msg.obj as a toast.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:

				// Most labels are looked up here on each success rather than in initUI; only
				// vip_sex is bound earlier.
				sum_integral = (TextView) findViewById(R.id.sum_integral);
				sum_integral.setText("总积分数:    " + totalIntegral);

				used_integral = (TextView) findViewById(R.id.used_integral);
				used_integral.setText("已用积分    " + usedIntegral);

				bb_birthday = (TextView) findViewById(R.id.bb_birthday);
				bb_birthday.setText("宝宝生日:    " + babyBirthday);

				remain_integral = (TextView) findViewById(R.id.remain_integral);
				remain_integral.setText("剩余积分:    " + remainingIntegral);

				dealer = (TextView) findViewById(R.id.dealer);
				dealer.setText("所属经销商:    " + dealerName);

				regdate = (TextView) findViewById(R.id.regdate);
				regdate.setText("注册日期:    " + registerDate);
				
				vip_sex.setText("性别:    "+vipGender);
				break;
			case 0:
				Toast.makeText(VipProfileDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
	public void sendToHandler(int what, String msg)
	{
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}

}
