/*
 * Checks the boss sales record screen, which is opened with a record url and a product id. It
 * lists sales rows with a unit total in num and narrows them by date range and by product. Each
 * test waits on num, because the rows arrive from the backend after the screen opens.
 */
package com.jalteto.activity;

import static com.jalteto.activity.MyInventoryActivityTest.pickDate;
import static com.jalteto.activity.MyInventoryActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.jalteto.AppTest;
import com.jalteto.view.DialogType;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BossIntegralRecordActivityTest extends AppTest {

	/** Opens the sales of a product as a row of MyInventoryActivity does. */
	private BossIntegralRecordActivity sales(String product) throws Exception {
		BossIntegralRecordActivity sales = open(BossIntegralRecordActivity.class, intent(BossIntegralRecordActivity.class)
				.putExtra("url", "app/shop/boss/bossintegralRecord.asp").putExtra("id", product));
		// num reads the zero total until the first download lands, so waiting for it to change
		// ensures the list is filled.
		waitFor(() -> !text(sales, R.id.num).equals("共0听"));
		return sales;
	}

	@Test
	public void listsAProductsSalesWithinADateRange() throws Exception {
		BossIntegralRecordActivity sales = sales("101");
		assertEquals("共6听", text(sales, R.id.num));
		ListView list = (ListView) sales.findViewById(R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("A0001", row(list, 0, R.id.bIintegralCode));
		assertEquals("金装婴儿配方奶粉1段", row(list, 0, R.id.bIproductName));
		assertEquals("佳乐多母婴店", row(list, 0, R.id.bIshopname));
		// Moving the start date cuts the six rows to three; waitFor is needed because each date
		// change triggers a new download.
		pickDate(sales, R.id.start_time_btn, 10);
		waitFor(() -> text(sales, R.id.num).equals("共3听"));
		assertEquals(3, list.getAdapter().getCount());
		pickDate(sales, R.id.end_time_btn, 6);
		// With the end date now before the start, nothing matches. The screen shows a toast,
		// empties the list and writes the total without its leading character.
		assertEquals("无销售信息", toast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("0听", text(sales, R.id.num));
	}

	@Test
	public void filtersByAProductPickedFromTheDownloadedList() throws Exception {
		BossIntegralRecordActivity sales = sales("101");
		click(sales, R.id.pro);
		// types1 is private, so reflection reads the product list that the first click on pro
		// downloads. The dialog is opened again only once its four entries have arrived.
		Field types = BossIntegralRecordActivity.class.getDeclaredField("types1");
		types.setAccessible(true);
		waitFor(() -> ((List<?>) types.get(sales)).size() == 4);
		click(sales, R.id.pro);
		DialogType dialog = (DialogType) ShadowDialog.getLatestDialog();
		ListView products = (ListView) dialog.findViewById(R.id.list);
		assertEquals("金装婴儿配方奶粉2段", products.getAdapter().getItem(1));
		// Choosing entry 1 (the second product) reloads the rows, and all four returned rows carry
		// that product's name.
		products.performItemClick(null, 1, 1);
		waitFor(() -> text(sales, R.id.num).equals("共4听"));
		ListView list = (ListView) sales.findViewById(R.id.list);
		for (int i = 0; i < 4; i++)
			assertEquals("金装婴儿配方奶粉2段", row(list, i, R.id.bIproductName));
	}
}
