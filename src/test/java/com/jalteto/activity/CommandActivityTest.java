/*
 * Checks that opening an article from the notice list marks it read. A reopened list then draws
 * that row in the hui colour, and the main screen badge counts only unread articles. colorOf reads
 * a row's title colour from a freshly built row view.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteto.AppTest;
import com.jalteto.base.MyApplication;
import com.jalteto.utils.Constants;

import org.junit.Test;

public class CommandActivityTest extends AppTest {

	private static int colorOf(ListView list, int row) {
		TextView name = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.vipProfile_vipName);
		return name.getCurrentTextColor();
	}

	@Test
	public void opensAnArticleWhichThenCountsAsRead() throws Exception {
		// Constants.test is set beforehand and checked afterwards, so opening the details must
		// leave it unchanged.
		Constants.test = "今日公告";
		CommandActivity news = open(CommandActivity.class, intent(CommandActivity.class));
		ListView list = (ListView) news.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.vipProfile_vipName);
		assertEquals("春季会员积分活动通知", title.getText().toString());
		int unread = colorOf(list, 0);
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(news).getNextStartedActivity();
		// The article id travels in the vip_ID extra.
		assertEquals("1", next.getStringExtra("vip_ID"));
		DetailsActivity details = open(DetailsActivity.class, next);
		waitFor(() -> text(details, R.id.tv_test).length() > 0);
		assertEquals("即日起至月底，会员购买金装奶粉每听积分翻倍。详情请咨询门店。", text(details, R.id.tv_test));
		assertEquals("今日公告", Constants.test);

		CommandActivity again = open(CommandActivity.class, intent(CommandActivity.class));
		ListView list2 = (ListView) again.findViewById(R.id.list);
		waitFor(() -> list2.getAdapter().getCount() == 3);
		assertEquals(context.getResources().getColor(R.color.hui), colorOf(list2, 0));
		// Only the opened row changes colour; row 1 keeps the unread colour recorded before the
		// click.
		assertEquals(unread, colorOf(list2, 1));
		((MyApplication) context).setHasChecked(true);
		MainActivity main = open(MainActivity.class, intent(MainActivity.class));
		// With three articles and one read, the badge on the main screen drops from three to 2
		// once hasChecked is set.
		waitFor(() -> "2".equals(text(main, R.id.tv_yy)));
	}
}
