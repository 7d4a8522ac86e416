/*
 * Covers the assisted exchange list. It shows a count of gifts and checks a member's phone and
 * password, storing the phone in Constants.vipMobile and showing the member's points. Each gift
 * row opens ExchangeActivity with the gift in its "bid" extra. The list's footer loads further
 * pages until none are left.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalteto.AppTest;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.utils.Constants;

import org.junit.Test;

public class HelpExchangeActivityTest extends AppTest {

	@Test
	public void listsGiftsChecksAMemberAndOpensAnExchange() throws Exception {
		HelpExchangeActivity help = open(HelpExchangeActivity.class, intent(HelpExchangeActivity.class));
		waitFor(() -> text(help, R.id.num).equals("共5品"));
		type(help, R.id.reg_phoneNum, "13800000001");
		type(help, R.id.reg_pwd, "123456");
		click(help, R.id.vip_butt);
		// The points arrive after the member check, so the test waits for the available figure.
		waitFor(() -> text(help, R.id.vip_123).equals("2000"));
		assertEquals("2500", text(help, R.id.vip_1));
		// The figures agree: 2500 total minus 500 used leaves the 2000 waited for above.
		assertEquals("500", text(help, R.id.vip_12));
		assertEquals("13800000001", Constants.vipMobile);
		ListView list = (ListView) help.findViewById(R.id.ved_list);
		// Row 1's but_ti button builds an ExchangeRecordDetail from that gift and starts the
		// exchange with it.
		list.getAdapter().getView(1, null, list).findViewById(R.id.but_ti).performClick();
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
		ExchangeRecordDetail gift = (ExchangeRecordDetail) next.getSerializableExtra("bid");
		assertEquals("50元代金券", gift.getShop());
		assertEquals("500", gift.getIntegral());
		assertEquals("1", gift.getVipId());
		ImageView img = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.imggg);
		// The row starts with the productshow placeholder, and the test waits until the downloaded
		// picture replaces it.
		waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.productshow);
		// Reusing that row for position 4 puts the placeholder back, so a recycled row never shows
		// the previous gift's picture.
		list.getAdapter().getView(4, (View) img.getParent(), list);
		assertEquals(R.drawable.productshow, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refusesAWrongPasswordAndStopsAtTheLastPage() throws Exception {
		// vipMobile is static and kept from the other test, so it is cleared to check that a
		// failed check leaves it unset.
		Constants.vipMobile = null;
		HelpExchangeActivity help = open(HelpExchangeActivity.class, intent(HelpExchangeActivity.class));
		waitFor(() -> text(help, R.id.num).equals("共5品"));
		click(help, R.id.vip_butt);
		assertEquals("请输入会员手机号", toast());
		type(help, R.id.reg_phoneNum, "13800000001");
		click(help, R.id.vip_butt);
		assertEquals("请输入会员密码", toast());
		type(help, R.id.reg_pwd, "000000");
		click(help, R.id.vip_butt);
		assertEquals("会员不存在或密码错误", toast());
		assertNull(Constants.vipMobile);
		ListView list = (ListView) help.findViewById(R.id.ved_list);
		ListAdapter rows = list.getAdapter();
		// The last adapter position is the footer; clicking it on the final page reports that
		// there is nothing more.
		rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("木有了哦", toast());
	}
}
