/*
 * Tests the HTTP layer, the preferences helper and the ordering of member profiles. AsyncRunner
 * hands a page's text to onComplete. For a failed page it hands the status code to onException,
 * and for a refused connection the IOException. SharedPrefUtil returns defaults for absent keys
 * and stores doubles and bytes. VipProfile sorts by first letter.
 */
package com.jalteto.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalteto.AppTest;
import com.jalteto.pojo.VipProfile;
import com.jalteto.utils.SharedPrefUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class HttpLayerTest extends AppTest {

	/** Requests a page and waits for its answer: the text, or what onException got. */
	private static Object answer(String url, String method) throws Exception {
		// Every request carries the shop account as its form.
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("usercount", "1001");
		// Either callback fills the same slot, and the wait ends once it is non-null.
		Object[] got = new Object[1];
		AsyncRunner.getInstance().request(url, method, form.entrySet(), new AsyncListener() {
			public void onComplete(String result) {
				got[0] = result;
			}

			public void onException(Object info) {
				got[0] = info;
			}
		});
		waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void answersOrReportsTheFailure() throws Exception {
		assertEquals("{\"code\":\"1\",\"sum\":\"3\"}", answer("http://203.0.113.10:8085/app/jxs/NewsCount.asp", "GET"));
		// A missing page reaches onException as its status code, boxed as an Integer.
		assertEquals(404, answer("http://203.0.113.10:8085/app/nosuch.asp", "POST"));
		// Port 1 refuses the connection, so the failure handed over is the IOException itself.
		assertTrue(answer("http://203.0.113.10:1/app/jxs/NewsCount.asp", "POST") instanceof IOException);
	}

	@Test
	public void keepsPreferencesByType() {
		assertEquals("", SharedPrefUtil.getString(context, "none"));
		assertEquals(0, SharedPrefUtil.getDouble(context, "none"), 0);
		SharedPrefUtil.saveDouble(context, "d", 2.5);
		// A saved double reads back through getString as its string form.
		assertEquals("2.5", SharedPrefUtil.getString(context, "d"));
		SharedPrefUtil.saveBytes(context, "b", "积分".getBytes());
		assertEquals("积分", new String(SharedPrefUtil.getBytes(context, "b")));
	}

	@Test
	public void sortsProfilesWithAtFirstAndHashLast() {
		List<VipProfile> list = new ArrayList<VipProfile>();
		for (String letter : new String[] {"#", "L", "@", "C", "Z", "#"}) {
			VipProfile profile = new VipProfile();
			profile.setFirstLetter(letter);
			list.add(profile);
		}
		Collections.sort(list);
		StringBuilder order = new StringBuilder();
		for (VipProfile profile : list)
			order.append(profile.getFirstLetter());
		// @ sorts before the letters and # after them, and the two # entries compare equal.
		assertEquals("@CLZ##", order.toString());
		assertEquals(0, list.get(4).compareTo(list.get(5)));
	}
}
