/*
 * Tests VipExchangeRecordDetailActivity in the modes chosen by its "msg" and "url" extras. These
 * are a member's exchanges reached from VipProfile_TowActivity, a member's point records narrowed
 * by date, and the shop's own point and exchange records with paging. open waits for a given row
 * count because the records load asynchronously. rows unwraps the header adapter so that counts
 * and indexes cover only the records.
 */
package com.jalteto.activity;

import static com.jalteto.activity.VipProfileTowActivityTest.cell;
import static com.jalteto.activity.VipProfileTowActivityTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;

import com.jalteto.AppTest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VipExchangeRecordDetailActivityTest extends AppTest {

	/**
	 * Overloads AppTest's open and blocks until the given number of records has loaded.
	 */
	VipExchangeRecordDetailActivity open(Intent intent, int rows) throws Exception {
		VipExchangeRecordDetailActivity detail = open(VipExchangeRecordDetailActivity.class, intent);
		waitFor(() -> rows(detail).getCount() == rows);
		return detail;
	}

	static ListAdapter rows(VipExchangeRecordDetailActivity detail) {
		// The ListView's adapter also counts header and footer views; the wrapped adapter holds
		// only the records.
		return ((android.widget.HeaderViewListAdapter) detail.listView.getAdapter()).getWrappedAdapter();
	}

	Intent shop(String msg) {
		return intent(VipExchangeRecordDetailActivity.class).putExtra("url", "app/shop/boss/bossintegralRecord.asp").putExtra("msg", msg);
	}

	@Test
	public void aFailedExchangeOfAMemberIsFinished() throws Exception {
		VipProfile_TowActivity tow = open(VipProfile_TowActivity.class, intent(VipProfile_TowActivity.class).putExtra("msg", "exchange"));
		waitFor(() -> tow.adapter.getCount() > 0);
		// Opens the member at list position 3, who is expected to have two exchanges.
		tow.listView.performItemClick(null, 3, 0);
		VipExchangeRecordDetailActivity detail = open(shadowOf(tow).getNextStartedActivity(), 2);
		assertEquals("会员兑换明细", text(detail, R.id.title_text));
		assertEquals("成功", cell(rows(detail), detail.listView, 0, R.id.ved_isChargeOff));
		assertEquals("失败", cell(rows(detail), detail.listView, 1, R.id.ved_isChargeOff));
		// List positions count the header, so position 1 is record 0, a success, which starts
		// nothing, and position 2 is record 1, a failure, which starts AuthActivity with the
		// gift's name.
		detail.listView.performItemClick(null, 1, 0);
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.listView.performItemClick(null, 2, 0);
		Intent auth = shadowOf(detail).getNextStartedActivity();
		assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
		assertEquals("金装婴儿配方奶粉1段一听", auth.getStringExtra("shop"));
	}

	@Test
	public void aMembersPointsFromADate() throws Exception {
		VipExchangeRecordDetailActivity detail = open(intent(VipExchangeRecordDetailActivity.class).putExtra("vip_id", "13800000001")
				.putExtra("msg", "integral").putExtra("url", "app/shop/vip/vipintegralrecorddetail.asp"), 3);
		assertEquals("共3听", text(detail, R.id.num));
		assertEquals("金装婴儿配方奶粉1段", cell(rows(detail), detail.listView, 0, R.id.ved_applyDate));
		click(detail, R.id.start_time_btn);
		Dialog date = ShadowDialog.getLatestDialog();
		Calendar from = Calendar.getInstance();
		// Ten days back from today; after confirming, the member's records drop from 3 to 2.
		from.add(Calendar.DATE, -10);
		((DatePicker) date.findViewById(R.id.calendar_main)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
		date.findViewById(R.id.btn_datetime_sure).performClick();
		// The start button shows the picked day in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(from.getTime()), text(detail, R.id.start_time_btn));
		waitFor(() -> rows(detail).getCount() == 2);
		// An end 20 days back lies before the start, so no record fits: the activity toasts and
		// empties the list.
		MyInventoryActivityTest.pickDate(detail, R.id.end_time_btn, 20);
		assertEquals("无会员兑换记录", toast());
		assertEquals(0, rows(detail).getCount());
	}

	@Test
	public void theShopsRecords() throws Exception {
		// The shop's point records arrive 10 to a page, out of 14 in all.
		VipExchangeRecordDetailActivity points = open(shop("integral"), 10);
		assertEquals("共14听", text(points, R.id.num));
		assertEquals(View.VISIBLE, points.findViewById(R.id.integral_total).getVisibility());
		// The first tap on more loads the remaining 4; the second finds nothing new and only
		// toasts.
		more(points.listView);
		waitFor(() -> rows(points).getCount() == 14);
		more(points.listView);
		assertEquals("已经是最新数据了", toast());
		VipExchangeRecordDetailActivity exchanges = open(shop("exchange"), 4);
		// The points total is shown in the integral mode and hidden in the exchange mode.
		assertEquals(View.GONE, exchanges.findViewById(R.id.integral_total).getVisibility());
		assertEquals("会员店店内产品-婴儿湿巾", cell(rows(exchanges), exchanges.listView, 2, R.id.terminal));
	}
}
