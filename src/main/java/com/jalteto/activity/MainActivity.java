/*
 * Home screen after login. onCreate runs a version check once per application, loads the password
 * that gates the inventory screen, builds the views and gives each of nine tiles a
 * myOnTouchListener; the tile's release animation then opens the matching screen. The title and
 * scrolling notice come from static Constants fields filled at login. loadNewsCount fetches a
 * count on create and on each resume and sends the result through sendToHandler to the Handler,
 * which shows or hides the badge. The back key opens an exit dialog.
 */
package com.jalteto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteto.base.ExitApplication;
import com.jalteto.base.MyApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.utils.CommonCodeUtils;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;
import com.jalteto.utils.VersionUpadte;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description:App主页
 *
 */
public class MainActivity extends Activity {

	private LinearLayout vipMsgLL;
	private LinearLayout vipIntegralLL;
	private LinearLayout vipExchangeLL;
	private LinearLayout vipRegLL;

	private LinearLayout helpIntegralLL;
	private LinearLayout helpExchangeLL;

	private LinearLayout myIntegralLL;
	private LinearLayout settingLl;
	private LinearLayout myinventoty;

	private Button setting2;

	private Button bossProfileBtn;

	private AutoScrollTextView autoScrollTextView;

	private AlertDialog alertDialog;

	private TextView name;

	private SharedPreferences sp;

	private String path;

	private MyApplication application;

	private TextView tv_yy;

	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hasChecked flag lives on the application object, so the version check runs once per
		// process rather than each time this screen is created.
		application = (MyApplication) this.getApplication();
		sp = getSharedPreferences("user", MODE_APPEND);
		boolean isChecked = application.isHasChecked();
		if (!isChecked) {
			VersionUpadte verUpadte = new VersionUpadte();
			verUpadte.checkeVersion(MainActivity.this, true);
			application.setHasChecked(true);
			}
		// A stored password wins. The intent extra from LoginActivity is used only when the "user"
		// preferences hold none, as after a login with both boxes unticked.
		password = sp.getString("password", getIntent().getStringExtra("password"));
		// Set before initView so its findViewById calls see the main layout.
		CommonCodeUtils.setTitle(null, this, R.layout.main);
		ExitApplication.getInstance().addActivity(this);
		
		
		initView();

		bossProfileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, BossProfileActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		setting2.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, SettingActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});

		// Each tile gets its own listener with an id from 1 to 9, and onAnimationEnd switches on
		// that id to pick the destination.
		vipMsgLL.setOnTouchListener(new myOnTouchListener(vipMsgLL, 1));

		vipIntegralLL.setOnTouchListener(new myOnTouchListener(vipIntegralLL, 2));

		vipExchangeLL.setOnTouchListener(new myOnTouchListener(vipExchangeLL, 3));

		vipRegLL.setOnTouchListener(new myOnTouchListener(vipRegLL, 4));

		helpIntegralLL.setOnTouchListener(new myOnTouchListener(helpIntegralLL, 5));

		helpExchangeLL.setOnTouchListener(new myOnTouchListener(helpExchangeLL, 6));

		myIntegralLL.setOnTouchListener(new myOnTouchListener(myIntegralLL, 7));

		settingLl.setOnTouchListener(new myOnTouchListener(settingLl, 8));

		myinventoty.setOnTouchListener(new myOnTouchListener(myinventoty, 9));

	}
	

	private void initView() {
		bossProfileBtn = (Button) findViewById(R.id.boss_profile);

		name = (TextView) findViewById(R.id.name);
		// Constants.Name stays empty unless the login reply supplied a name; in that case a fixed
		// home title is shown instead.
		if (Constants.Name.equals("")) {
			name.setText("主页");
		} else {
			name.setText(Constants.Name);
		}
		tv_yy = (TextView) findViewById(R.id.tv_yy);

		setting2 = (Button) findViewById(R.id.setting2);

		vipMsgLL = (LinearLayout) findViewById(R.id.vipmessage);
		vipIntegralLL = (LinearLayout) findViewById(R.id.vipintergral);
		vipExchangeLL = (LinearLayout) findViewById(R.id.vipexchange);
		vipRegLL = (LinearLayout) findViewById(R.id.vipreg);
		helpIntegralLL = (LinearLayout) findViewById(R.id.helpintergral);
		helpExchangeLL = (LinearLayout) findViewById(R.id.helpexchange);
		myIntegralLL = (LinearLayout) findViewById(R.id.myintergral);
		settingLl = (LinearLayout) findViewById(R.id.setting);
		myinventoty = (LinearLayout) findViewById(R.id.myinventoty);
		autoScrollTextView = (AutoScrollTextView) findViewById(R.id.textView);

		System.out.println("path = " + path);

		// The notice text comes from the login reply. When it is empty, the view is still set up
		// and started, but hidden.
		if (!Constants.test.equals("")) {

			autoScrollTextView.initScrollTextView(MainActivity.this.getWindowManager(), Constants.test);
			autoScrollTextView.starScroll();
		} else {
			autoScrollTextView.initScrollTextView(MainActivity.this.getWindowManager(), "");
			autoScrollTextView.starScroll();
			autoScrollTextView.setVisibility(View.GONE);
		}
		
		// Tapping the notice shows its full text in a dialog that closes only through its button,
		// because it is not cancelable.
		autoScrollTextView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder20 = new AlertDialog.Builder(MainActivity.this);
				builder20.setCancelable(false);

				builder20.setTitle("温馨提示：");

				builder20.setMessage("公告：" + Constants.test);

				builder20.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				builder20.show();
			}
		});
		
		// This runs here and again from onResume, so the count request goes out twice when the
		// activity first starts.
		loadNewsCount();
	}

	private void loadExitDialog() {
		// The dialog is shown first and then its window content is replaced by the exit layout.
		// This is why the buttons are looked up in that window and not in the activity.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		Button exit_btn = (Button) window.findViewById(R.id.exit_btn);
		Button cancel_btn = (Button) window.findViewById(R.id.cancel_btn);
		exit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ExitApplication received this activity through addActivity in onCreate.
				ExitApplication.getInstance().AppExit(MainActivity.this);
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键抬起时弹出退出对话框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and up back events are consumed by returning true without calling super,
		// so default back handling does not run. The dialog appears on release.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				break;
			case KeyEvent.ACTION_UP:
				loadExitDialog();
				break;
			default:
				break;
			}

		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	// 获取消息数量
		private void loadNewsCount() {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The request uses the key usercount, but the value sent is the shop id saved at
			// login.
			map.put("usercount", SharedPrefUtil.getString(MainActivity.this, Constants.Shop_Id));
			AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/jxs/NewsCount.asp", "POST", map.entrySet(),
					new AsyncListener() {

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
								// On success the sum string is kept in Constants.num and what 1 is
								// sent; a failure sends what 0. The message texts themselves are
								// not displayed by this Handler.
								if (code.equals(String.valueOf(Constants.SUCCESS))) {
									Constants.num = jsonObject.getString("sum");
									sendToHandler(1, "登录成功");
								} else {
									sendToHandler(0, "登录失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								sendToHandler(0, "数据解析异常");
							}
						}
					});

		}

		public void sendToHandler(int what, String values) {
			Message msg = handler.obtainMessage();
			msg.obj = values;
			msg.what = what;
			handler.sendMessage(msg);
		}

		/**
		 * Case 1 shows the badge with the count unless it is exactly "0". For example, "3" shows
		 * 3, while "0" or a failed request hides the badge.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					tv_yy.setVisibility(View.GONE);
					break;
				case 1:
					if (!Constants.num.equals("0")) {
						tv_yy.setVisibility(View.VISIBLE);
						tv_yy.setText(Constants.num);			
					} else {
						tv_yy.setVisibility(View.GONE);
					}
					break;
				}
			};
		};
		
		@Override
		protected void onResume() {
			super.onResume();
			loadNewsCount();
		}

	/**
	 * One instance per tile. It shrinks the tile on press and grows it back on release, and opens
	 * a screen only once the release animation ends.
	 */
	class myOnTouchListener implements View.OnTouchListener {

		private LinearLayout layout;
		private int id;

		public myOnTouchListener(LinearLayout layout, int id) {
			this.layout = layout;
			this.id = id;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// A new set is built for each event. Fill-after keeps the tile at its final scale, so
			// after a press it stays at 90% until the release animation restores it.
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setFillAfter(true);

			// A pivot of 0.5/0.5 relative to itself scales the tile around its centre; going from
			// 1 to 0.9 shrinks it by a tenth.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {

					// Ids 1 to 3 open the same profile screen, told apart by the msg extra:
					// profile, integral or exchange.
					switch (id) {
					case 1:
						Intent intent1 = new Intent(MainActivity.this, VipProfile_TowActivity.class);
						intent1.putExtra("msg", "profile");
						MainActivity.this.startActivity(intent1);
						break;

					case 2:
						Intent intent2 = new Intent(MainActivity.this, VipProfile_TowActivity.class);
						intent2.putExtra("msg", "integral");
						MainActivity.this.startActivity(intent2);
						break;
					case 3:
						Intent intent3 = new Intent(MainActivity.this, VipProfile_TowActivity.class);
						intent3.putExtra("msg", "exchange");
						MainActivity.this.startActivity(intent3);
						break;
					case 4:
						Intent intent4 = new Intent(MainActivity.this, VipRegActivity.class);
						MainActivity.this.startActivity(intent4);
						break;
					case 5:

						Intent intent5 = new Intent(MainActivity.this, CaptureActivity.class);
						intent5.putExtra("from", 1);
						MainActivity.this.startActivity(intent5);

						break;
					case 6:
						Intent intent6 = new Intent(MainActivity.this, HelpExchangeActivity.class);
						MainActivity.this.startActivity(intent6);
						break;
					case 7:
						// Tile 7 asks for a password of up to 50 characters. It opens the
						// inventory screen only when the input equals the password loaded in
						// onCreate; a mismatch shows a Toast.
						final EditText inputServer = new EditText(MainActivity.this);
						InputFilter[] filters = { new InputFilter.LengthFilter(50) };
						inputServer.setFilters(filters);
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle("请输入密码").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
								.setNegativeButton("取消", null);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							public void onClick(DialogInterface dialog, int which) {
								String input = inputServer.getText().toString();

								if (TextUtils.isEmpty(inputServer.getText())) {
									inputServer.setError("手机号/邮箱不能为空");
								} else if (input.equals(password)) {
									Intent intent = new Intent(MainActivity.this, MyInventoryActivity.class);
									MainActivity.this.startActivity(intent);
									dialog.cancel();

								} else {
									Toast.makeText(MainActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
								}
							}
						});
						builder.show();

						break;
					case 8:
						// Tile 8 offers two record screens that share one url and differ only in
						// the msg extra.
						AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
						builder2.setCancelable(false);

						builder2.setMessage("请选择：");

						builder2.setPositiveButton("门店积分记录", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								Intent intent = new Intent(MainActivity.this, VipExchangeRecordDetailActivity.class);
								intent.putExtra("url", "app/shop/boss/bossintegralRecord.asp");
								intent.putExtra("msg", "integral");
								MainActivity.this.startActivity(intent);
								dialog.cancel();
							}
						});
						builder2.setNegativeButton("门店兑换记录", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								Intent intent = new Intent(MainActivity.this, VipExchangeRecordDetailActivity.class);
								intent.putExtra("url", "app/shop/boss/bossintegralRecord.asp");
								intent.putExtra("msg", "exchange");
								MainActivity.this.startActivity(intent);
								dialog.cancel();

							}
						});
						builder2.show();

						break;
					case 9:
						Intent intent9 = new Intent(MainActivity.this, CommandActivity.class);
						MainActivity.this.startActivity(intent9);
						break;

					default:
						break;
					}

				}
			});

			// ACTION_DOWN plays the 50 ms shrink; ACTION_UP plays the 300 ms grow-back, whose end
			// triggers navigation. Other actions, such as MOVE or CANCEL, start no animation and
			// open nothing.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				scaleAnimation.setDuration(50);
				animationSet.addAnimation(scaleAnimation);
				layout.startAnimation(animationSet);
				break;
			case MotionEvent.ACTION_UP:
				scaleAnimation2.setDuration(300);
				animationSet.addAnimation(scaleAnimation2);
				layout.startAnimation(animationSet);
				break;

			default:
				break;
			}

			// Returning true consumes every touch, so the tiles get no click events and navigation
			// depends only on ACTION_UP here.
			return true;
		}
	}

}
