/*
 * Tests VipProfile_TowActivity in its integral and profile modes. It covers paging with the
 * footer's more button, the two counters at the top, and a member tap that opens their point
 * records. It also covers searching by phone. more and cell are static helpers shared with the
 * other member-list tests.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteto.AppTest;

import org.junit.Test;

public class VipProfileTowActivityTest extends AppTest {

	/** Taps "more" in a PullListView's footer. */
	static void more(ListView list) {
		// The footer is the adapter's last item, so its view is built at position getCount() - 1
		// and its content view clicked.
		ListAdapter a = list.getAdapter();
		a.getView(a.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** The text a row of the adapter shows in view id. */
	static String cell(ListAdapter a, ListView list, int row, int id) {
		// Builds the row view fresh, so the row need not be on screen.
		return ((TextView) a.getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Waits both for rows and for the second counter to leave its initial 0 before any assertion
	 * reads them.
	 */
	VipProfile_TowActivity open(String msg) throws Exception {
		VipProfile_TowActivity tow = open(VipProfile_TowActivity.class, intent(VipProfile_TowActivity.class).putExtra("msg", msg));
		waitFor(() -> tow.adapter.getCount() > 0 && !text(tow, R.id.tv_er).equals("0"));
		return tow;
	}

	@Test
	public void pagesCountsAndOpensAMembersPoints() throws Exception {
		VipProfile_TowActivity tow = open("integral");
		// The first page holds 10 members; one more adds 3 for 13, and a further more only toasts
		// and hides the footer.
		assertEquals(10, tow.adapter.getCount());
		assertEquals("3", text(tow, R.id.tv_yi));
		assertEquals("2", text(tow, R.id.tv_er));
		more(tow.listView);
		waitFor(() -> tow.adapter.getCount() == 13);
		more(tow.listView);
		assertEquals("木有数据了哦", toast());
		assertEquals(View.GONE, tow.findViewById(R.id.xlistview_footer_content).getVisibility());
		// List position 1 is adapter row 0 because of the header, so this opens the first member's
		// point records.
		tow.listView.performItemClick(null, 1, 0);
		Intent next = shadowOf(tow).getNextStartedActivity();
		assertEquals(VipExchangeRecordDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000001", next.getStringExtra("vip_id"));
		assertEquals("integral", next.getStringExtra("msg"));
		assertEquals("app/shop/vip/vipintegralrecorddetail.asp", next.getStringExtra("url"));
		assertEquals("2000", cell(tow.adapter, tow.listView, 0, R.id.vipProfile_vipjifen));
	}

	@Test
	public void searchesByPhone() throws Exception {
		VipProfile_TowActivity tow = open("profile");
		assertEquals("会员类型", text(tow, R.id.tv_gg));
		more(tow.listView);
		waitFor(() -> tow.adapter.getCount() == 13);
		// An empty keyword only toasts and leaves the list as it is.
		click(tow, R.id.search_btn);
		assertEquals("请输入搜索的内容", toast());
		type(tow, R.id.keyword_et, "13800000003");
		click(tow, R.id.search_btn);
		// A phone search narrows the list to its one match; in profile mode the points column
		// shows the member type instead.
		waitFor(() -> tow.adapter.getCount() == 1);
		assertEquals("李娜", cell(tow.adapter, tow.listView, 0, R.id.vipProfile_vipName));
		assertEquals("金卡会员", cell(tow.adapter, tow.listView, 0, R.id.vipProfile_vipjifen));
		type(tow, R.id.keyword_et, "13900000001");
		click(tow, R.id.search_btn);
		// An unknown phone toasts and empties the list.
		assertEquals("门店没有此会员", toast());
		assertEquals(0, tow.adapter.getCount());
	}
}
