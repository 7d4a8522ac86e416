/*
 * Drives MyInventoryActivity under Robolectric against the sales of shop 1001 held by the test
 * backend. It checks the this-month, last-month and total counts, the per-product rows, and a row
 * tap that starts BossIntegralRecordActivity. It also narrows the rows with the start and end date
 * pickers. pickDate and row are static so other tests can reuse them. waitRows polls because the
 * rows load asynchronously, then checks the remaining rows directly.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteto.AppTest;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyInventoryActivityTest extends AppTest {

	/** Picks the day some days before today in the date dialog the button opens. */
	static void pickDate(Activity activity, int button, int daysAgo) {
		// The click opens the date dialog, so the latest dialog ShadowDialog reports is the one
		// just shown.
		click(activity, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// A negative add rolls back across month and year ends; for example, 5 days before the 3rd
		// of March gives the 26th of February in a non-leap year.
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		((DatePicker) dialog.findViewById(R.id.calendar_main)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		// Pressing the dialog's own confirm button hands the picked day back to the activity.
		dialog.findViewById(R.id.btn_datetime_sure).performClick();
	}

	/**
	 * Builds a fresh row view from the adapter, with no view to recycle, and reads the text of
	 * view id, so the row need not be on screen.
	 */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Waits for the list to show rows sold, first row first. */
	private static void waitRows(ListView list, String... sold) throws Exception {
		// Polls until both the count and the first row match, so an older list of the same length
		// is not taken for the new one; the later rows are then checked once.
		waitFor(() -> list.getAdapter().getCount() == sold.length && row(list, 0, R.id.shuj).equals(sold[0]));
		for (int i = 1; i < sold.length; i++)
			assertEquals(sold[i], row(list, i, R.id.shuj));
	}

	@Test
	public void showsTotalsAndSalesByProductAndOpensAProductsSales() throws Exception {
		// Counts which of the sale days fall in the current calendar month and in the one before,
		// as of the day the test runs; run on the 4th, the five entries 0, 0, 1, 2 and 3 days back
		// are this month.
		int thisMonth = 0, lastMonth = 0;
		Calendar now = Calendar.getInstance();
		for (int days : new int[] {0, 0, 1, 2, 3, 5, 8, 12, 35, 38, 40, 45, 70, 100}) { // the seed's sales of shop 1001
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -days);
			// Month difference across years: now in January and the sale in December of the year
			// before gives 1*12 + 0 - 11 = 1.
			int ago = (now.get(Calendar.YEAR) - day.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - day.get(Calendar.MONTH);
			thisMonth += ago == 0 ? 1 : 0;
			lastMonth += ago == 1 ? 1 : 0;
		}
		MyInventoryActivity sales = open(MyInventoryActivity.class, intent(MyInventoryActivity.class));
		// Waits on the total before reading the other two figures; 14 is the number of entries in
		// the days array above.
		waitFor(() -> text(sales, R.id.xiao_tv_san).equals("积累销售数量\n14(听)"));
		assertEquals("本月销售数量\n" + thisMonth + "(听)", text(sales, R.id.xiao_tv_yi));
		assertEquals("上月销售数量\n" + lastMonth + "(听)", text(sales, R.id.xiao_tv_er));
		ListView list = (ListView) sales.findViewById(R.id.inv_list);
		waitRows(list, "6个", "4个", "2个", "2个");
		assertEquals("金装婴儿配方奶粉2段", row(list, 1, R.id.piam));
		assertEquals("900g", row(list, 1, R.id.jifen));
		// Position 1 is the second product row; its tap is expected to start the record screen
		// with id 102 and the boss record url.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(sales).getNextStartedActivity();
		assertEquals(BossIntegralRecordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("id"));
		assertEquals("app/shop/boss/bossintegralRecord.asp", next.getStringExtra("url"));
	}

	@Test
	public void narrowsSalesToADateRange() throws Exception {
		MyInventoryActivity sales = open(MyInventoryActivity.class, intent(MyInventoryActivity.class));
		ListView list = (ListView) sales.findViewById(R.id.inv_list);
		waitRows(list, "6个", "4个", "2个", "2个");
		// From 10 days back, only the sales 0, 0, 1, 2, 3, 5 and 8 days old remain, 7 in all,
		// matching 3 + 2 + 1 + 1.
		pickDate(sales, R.id.start_time_btn, 10);
		waitRows(list, "3个", "2个", "1个", "1个");
		// Ending 4 days back leaves only the sales 5 and 8 days old, one row each.
		pickDate(sales, R.id.end_time_btn, 4);
		waitRows(list, "1个", "1个");
		assertEquals("金装婴儿配方奶粉2段", row(list, 1, R.id.piam));
		// An end 20 days back falls before the 10-day start, so the range is empty: the activity
		// toasts and the list is cleared.
		pickDate(sales, R.id.end_time_btn, 20);
		assertEquals("门店无进货", toast());
		assertEquals(0, list.getAdapter().getCount());
	}
}
