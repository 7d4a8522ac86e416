/*
 * Collects feedback text and a contact email, checks that both are filled in, and posts them with
 * the stored shop id. The network callback reports only through sendToHandler, and the handler
 * toasts whichever message arrives.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *　描述：意见反馈
 * 
 */
public class FeekBackActivity extends Activity implements View.OnClickListener {
	Button back_btn, feedbackBtn;
	TextView title;
	EditText feedbackContent, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.feedback);
		initUI();
	}

	private void initUI() {
		back_btn = (Button) findViewById(R.id.btn_back);
		back_btn.setOnClickListener(this);
		feedbackBtn = (Button) findViewById(R.id.feedbackBtn);
		feedbackBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("意见反馈");
		feedbackContent = (EditText) findViewById(R.id.feedbackContent);
		email = (EditText) findViewById(R.id.email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.feedbackBtn:
			// The fields are compared to "" without trimming, so whitespace-only input passes.
			// Content is checked before email, so only the first empty field is reported.
			if (feedbackContent.getText().toString().equals("")) {
				Toast.makeText(FeekBackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else if (email.getText().toString().equals("")) {
				Toast.makeText(FeekBackActivity.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
			} else
				feekback();
			break;
		}
	}

	/**
	 * 意见反馈
	 */
	private void feekback() {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("usercount", SharedPrefUtil.getString(this, Constants.Shop_Id));
		// Content is sent untrimmed, and the email field's text goes under the key "username".
		mHashMap.put("Content", feedbackContent.getText().toString());
		mHashMap.put("username", email.getText().toString());
		AsyncRunner.getInstance().request(
				"http://203.0.113.10:8085/app/settingcenter/feedback.asp",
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
							// Only response code "1" counts as success; any other code gives the
							// failure toast. A body that is not JSON or lacks "code" gives the
							// parse-error toast.
							if (jsonObject.getString("code").equals("1")) {
								sendToHandler(1, "提交成功");
							} else {
								sendToHandler(0, "提交失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}
					}

				});
	}

	/**
	 * Both cases show the same kind of toast; what only tells success from failure for the sender.
	 * Runs on the looper of the thread that creates the activity.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(FeekBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 0:
				Toast.makeText(FeekBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	/**
	 * Fills a Message obtained from the handler and queues it, so the callback never touches views
	 * itself.
	 */
	public void sendToHandler(int what, String msg) {
		android.os.Message message = handler.obtainMessage();
		message.obj = msg;
		message.what = what;
		handler.sendMessage(message);
	}
}
