/*
 * Shows a shop's members as a letter-sorted list with a search box. loadData posts the shop id
 * read from shared preferences, parses the JSON reply into the static lists list2 (display text)
 * and list3 (member ids), and signals the handler. On success the handler runs downTask, which
 * builds sorted City rows on a background task and hands them to the adapter through the shared
 * list. Typing filters that list by substring or pinyin prefix, and clearing the box rebuilds the
 * full list from list2 and list3. Tapping a row opens the detail screen for that member's id.
 */
package com.jalteto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.util.AbCharacterParser;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.sample.AbLetterFilterListView;
import com.jalteto.adapter.CityListAdapter;
import com.jalteto.base.ExitApplication;
import com.jalteto.http.AsyncListener;
import com.jalteto.http.AsyncRunner;
import com.jalteto.pojo.City;
import com.jalteto.utils.Constants;
import com.jalteto.utils.DataCleanManager;
import com.jalteto.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：会员列表
 */
public class VipProfile_NewActivity extends AbActivity {
	private Button btn_back;
	private String lastVipId;
	private String lastRemainIntegral;

	/** 顶部标题 */
	private TextView title_text;
	private TextView num;

	private List<City> list = null;
	private ListView mListView = null;
	private EditText mSearchEditText = null;

	private CityListAdapter mCityListAdapter = null;

	private AbLoadDialogFragment mDialogFragment = null;
	private String hao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setAbContentView(R.layout.vipprofile_list);
		ExitApplication.getInstance().addActivity(this);
		num = (TextView) findViewById(R.id.num);
		num.setText("会员类型");
		num.setVisibility(View.VISIBLE);
		// 软键盘隐藏
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DataCleanManager.cleanDatabases(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.city_header, null);

		mListView = (ListView) findViewById(R.id.listView);
		// The header occupies list position 0, so every data row's position is one more than its
		// adapter index.
		mListView.addHeaderView(headerView);
		AbLetterFilterListView mLetterFilterListView = (AbLetterFilterListView) this
				.findViewById(R.id.letterView);
		mSearchEditText = (EditText) findViewById(R.id.editText);
		list = new ArrayList<City>();
		mCityListAdapter = new CityListAdapter(this, list);
		mListView.setAdapter(mCityListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is the header and is ignored; any other position n maps to adapter
				// item n - 1, so tapping position 3 shows and opens item 2.
				if (arg2 == 0) {
					return;
				}
				AbToastUtil
						.showToast(
								VipProfile_NewActivity.this,
								"手机号："
										+ ((City) mCityListAdapter.getItem(arg2 - 1)).getVip_id()
										+ "\n姓名："
										+ ((City) mCityListAdapter
												.getItem(arg2 - 1))
												.getName());
				Intent intent = new Intent(VipProfile_NewActivity.this,
						VipProfileDetailActivity.class);
				intent.putExtra("vip_id", ((City) mCityListAdapter.getItem(arg2 - 1)).getVip_id());
				startActivity(intent);

			}
		});
		// 加载数据
		loadData(1);

		// 过滤搜索
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field and trims it, so input of only spaces counts as empty and
				// restores the full list.
				String filterStr = mSearchEditText.getText().toString().trim();
				int filterTextLength = filterStr.length();
				if (filterTextLength > 0) {
					filterData(filterStr);
				} else {
					// 重新还原
					downTask();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 取得列表值.
	 */
	public void downTask() {
		// Rebuilds the full list from list2 and list3: getList builds the rows off the UI thread
		// and update applies them, so loadData must have filled both lists first.
		AbLogUtil.prepareLog(VipProfile_NewActivity.class);
		AbTask mAbTask = new AbTask();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskListListener() {
			@Override
			public List<?> getList() {
				List<City> newList = new ArrayList<City>();
				// Any exception while building, such as an empty name making substring throw in
				// filledData, is swallowed, and the empty list then clears the screen.
				try {
					newList = filledData(list2.toArray(new String[list2.size()]),
							list3.toArray(new String[list3.size()]));
				} catch (Exception e) {

				}
				return newList;
			}

			@Override
			public void update(List<?> paramList) {
				// The adapter was built on this same list and filterData reads it, so clearing and
				// refilling it in place keeps both in step.
				list.clear();
				list.addAll((List<City>) paramList);
				mCityListAdapter.updateListView(list);
			}

		});
		mAbTask.execute(item);
	}

	/**
	 * Static and so shared by every instance; list2 and list3 are parallel, index i of each
	 * describing the same member.
	 */
	static List<String> list1;
	static List<String> list2 = new ArrayList<String>();
	static List<String> list3 = new ArrayList<String>();

	/**
	 * Concatenates the arrays in order into a fresh list1, so [[a, b], [c]] gives [a, b, c]; list1
	 * is replaced on each call.
	 */
	static String[] convert(List<String[]> from) {
		list1 = new ArrayList<String>();
		for (String[] strings : from) {
			Collections.addAll(list1, strings);
		}
		return list1.toArray(new String[list1.size()]);
	}

	/**
	 * 为ListView填充数据
	 * */
	private List<City> filledData(String[] date, String[] stringss) {
		List<City> mSortList = new ArrayList<City>();
		AbCharacterParser characterParser = AbCharacterParser.getInstance();
		for (int i = 0; i < date.length; i++) {
			City sortModel = new City();
			sortModel.setName(date[i]);
			sortModel.setVip_id(stringss[i]);
			// The first pinyin letter, upper-cased, becomes the index letter; anything outside A
			// to Z, such as a leading digit, is filed under "#".
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setFirstLetter(sortString.toUpperCase());
			} else {
				sortModel.setFirstLetter("#");
			}
			mSortList.add(sortModel);
		}

		// Orders rows by City's natural ordering.
		Collections.sort(mSortList);
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		AbCharacterParser characterParser = AbCharacterParser.getInstance();
		List<City> mSortList = new ArrayList<City>();
		if (!TextUtils.isEmpty(filterStr)) {
			for (City city : list) {
				String name = city.getName();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					mSortList.add(city);
				}
			}
		}
		Collections.sort(mSortList);
		// Only the adapter gets the filtered rows; list itself stays whole, so each keystroke
		// filters from the full set.
		mCityListAdapter.updateListView(mSortList);
	}

	/**
	 * 加载数据
	 */
	private void loadData(int type) {
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		// The shop id stored in shared preferences is the only request parameter.
		mHashMap.put("usercount", SharedPrefUtil.getString(VipProfile_NewActivity.this, Constants.Shop_Id));
		AsyncRunner.getInstance().request("http://203.0.113.10:8085/app/shop/vip/vipprofile.asp", "POST",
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
							// All three lists are cleared before the code is checked, so any reply
							// that parses leaves them empty unless it succeeds.
							list2.clear();
							list3.clear();
							list.clear();

							// A code of "1" means success; any other code only raises a toast, and
							// the rows already on screen stay until the next rebuild.
							if (code.equals("1")) {

								JSONArray result = new JSONArray(jsonObject
										.getString("VipProfile"));
								for (int i = 0; i < result.length(); i++) {

									// These fields are overwritten per element, so after the loop
									// they hold the last member's values.
									lastVipId = result.getJSONObject(i)
											.getString("vipId");
									lastRemainIntegral = result.getJSONObject(i)
											.getString("remainIntegral");

									list3.add(lastVipId);

									// Display text is the name, then "号码" and the id, then "可用积分"
									// and the points, with \b and \t characters between the parts.
									list2.add(result.getJSONObject(i)
											.getString("vipName") + "\b \b 号码" + lastVipId + "\t \t 可用积分" + lastRemainIntegral);
								}
								sendToHandler(1, "成功");
							} else {

								sendToHandler(0, "门店没有此会员");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendToHandler(0, "数据解析异常");
						}

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			VipProfile_NewActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Routes network callbacks through the handler so their results reach the views on the thread
	 * that created the handler.
	 */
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
			// Code 0 shows the message as a toast, code 1 rebuilds the list, and any other code is
			// ignored.
			switch (msg.what) {
			case 0:
				Toast.makeText(VipProfile_NewActivity.this, msg.obj.toString(),
						1000).show();
				break;
			case 1:
				downTask();
				break;
			}

		}
	};
}
