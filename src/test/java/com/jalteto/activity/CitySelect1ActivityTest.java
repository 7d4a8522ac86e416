/*
 * Follows the address picker from registration through to its result. The city picker is walked
 * one list at a time — province, then city, then district — and returns the chosen City with
 * result code 8, which VipRegActivity writes into reg_address as the three names joined.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalteto.AppTest;
import com.jalteto.provincial.City;

import org.junit.Test;

public class CitySelect1ActivityTest extends AppTest {

	@Test
	public void picksProvinceCityAndDistrictForTheRegistration() throws Exception {
		VipRegActivity reg = open(VipRegActivity.class, intent(VipRegActivity.class));
		click(reg, R.id.reg_address);
		Intent started = shadowOf(reg).getNextStartedActivity();
		CitySelect1Activity pick = open(CitySelect1Activity.class, started);
		pick(pick, "广东");
		// The district tab is refused before a city is chosen, so the city tab stays checked.
		click(pick, R.id.rb_district); // no district before a city
		assertTrue(((RadioButton) pick.findViewById(R.id.rb_city)).isChecked());
		pick(pick, "广州");
		pick(pick, "天河");
		assertTrue(pick.isFinishing());
		assertEquals(8, shadowOf(pick).getResultCode());
		Intent result = shadowOf(pick).getResultIntent();
		City city = result.getParcelableExtra("city");
		assertEquals("天河", city.getDistrict());
		// The result intent is handed back by hand, because Robolectric does not deliver it on its
		// own.
		shadowOf(reg).receiveResult(started, 8, result);
		assertEquals("广东广州天河", text(reg, R.id.reg_address));
	}

	/**
	 * Clicks the first adapter item equal to the name. The loop has no bound, so the name must be
	 * in the current list.
	 */
	private static void pick(CitySelect1Activity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.lv_city);
		for (int i = 0;; i++)
			if (list.getAdapter().getItem(i).equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
	}
}
