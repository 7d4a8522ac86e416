/*
 * Lets the user pick a province, then a city, then a district, one level at a time in a single
 * list, from a JSON raw resource. The JSON maps province names to objects, and each of those maps
 * city names to arrays of district names. Tapping a row stores it in a provincial City and moves
 * down one level. The district choice returns that City as extra city with result code 8. The
 * radio buttons can go back to an earlier level but never past the deepest level reached.
 */
package com.jalteto.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalteto.provincial.City;

/**
 * 选择省、市、区
 */
public class CitySelect1Activity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private RadioButton rb_province, rb_city, rb_district;
	private JSONObject provinces;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private City city = new City();
	private int level; // 0 省 1 市 2 区
	private int picked; // 已选到的级别

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city2);
		rb_province = (RadioButton) findViewById(R.id.rb_province);
		rb_city = (RadioButton) findViewById(R.id.rb_city);
		rb_district = (RadioButton) findViewById(R.id.rb_district);
		rb_province.setOnClickListener(this);
		rb_city.setOnClickListener(this);
		rb_district.setOnClickListener(this);
		ListView lv_city = (ListView) findViewById(R.id.lv_city);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(this);
		try {
			// The \A delimiter makes the scanner return the whole stream as one token, so the file
			// is read in full.
			provinces = new JSONObject(new Scanner(getResources().openRawResource(R.raw.city),
					"UTF-8").useDelimiter("\\A").next());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		show(0);
	}

	private void show(int level) {
		this.level = level;
		names.clear();
		if (level == 2) {
			JSONArray districts = provinces.optJSONObject(city.getProvince()).optJSONArray(city.getCity());
			for (int i = 0; i < districts.length(); i++) {
				names.add(districts.optString(i));
			}
		} else {
			// Level 0 lists the province keys; level 1 lists the city keys under the chosen
			// province.
			JSONObject o = level == 0 ? provinces : provinces.optJSONObject(city.getProvince());
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				names.add(it.next());
			}
		}
		adapter.notifyDataSetChanged();
		(level == 0 ? rb_province : level == 1 ? rb_city : rb_district).setChecked(true);
	}

	@Override
	public void onClick(View v) {
		// Clamped by picked: before any province is chosen picked is 0, so tapping the district
		// button still shows provinces.
		show(Math.min(v == rb_province ? 0 : v == rb_city ? 1 : 2, picked));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = names.get(position);
		if (level == 0) {
			city.setProvince(name);
			picked = 1;
			show(1);
		} else if (level == 1) {
			city.setCity(name);
			picked = 2;
			show(2);
		} else {
			city.setDistrict(name);
			setResult(8, new Intent().putExtra("city", city));
			finish();
		}
	}
}
