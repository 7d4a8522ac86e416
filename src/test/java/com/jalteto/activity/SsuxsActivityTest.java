/*
 * Tests SsuxsActivity's exchange of an in-shop gift by count. The member's phone and points are
 * set in Constants, and the gift is passed as the "bid" extra. The confirm button either toasts a
 * local refusal or sends the request and shows the server's answer in a dialog.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.jalteto.AppTest;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SsuxsActivityTest extends AppTest {

	/** Opens the in-shop exchange of the wipes (100 points each) for a member as HelpExchangeActivity's check leaves them. */
	private SsuxsActivity wipes(String phone, String points) {
		// These static fields must be set before open, since they stand for the member the
		// activity exchanges for.
		Constants.vipMobile = phone;
		Constants.vipIdot = points;
		ExchangeRecordDetail gift = new ExchangeRecordDetail();
		gift.setShop("会员店店内产品-婴儿湿巾");
		gift.setTerminal("店内产品");
		gift.setIntegral("100");
		gift.setVipId("3");
		gift.setIsChargeOff("");
		return open(SsuxsActivity.class, intent(SsuxsActivity.class).putExtra("bid", gift));
	}

	/** Waits for the answer's dialog, the loading one gone, and gives its message. */
	private static AlertDialog answer() throws Exception {
		// ProgressDialog is itself an AlertDialog, so the wait skips the loading dialog until a
		// plain answer dialog replaces it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exchangesInShopGiftsByCount() throws Exception {
		SsuxsActivity shop = wipes("13800000002", "800");
		type(shop, R.id.ret_phoneNum, "3");
		click(shop, R.id.queren);
		// 3 wipes at 100 points each deduct 300 from the 800 set above, leaving 500, as the
		// message states.
		AlertDialog done = answer();
		assertEquals("兑换成功:您已兑换成功,扣除积分300剩余积分500分，赠品是会员店店内产品-婴儿湿巾,请直接在门店领取",
				shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work so the button's effect, finishing the activity, has
		// happened before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void refusesNoCountTooManyAndPointsTheServerLacks() throws Exception {
		SsuxsActivity shop = wipes("13800000004", "20");
		click(shop, R.id.queren);
		assertEquals("不能为空！", toast());
		type(shop, R.id.ret_phoneNum, "1");
		click(shop, R.id.queren);
		// One wipe needs 100 points but only 20 are known locally, so the activity refuses without
		// asking the server.
		assertEquals("数量太多，积分不够！", toast());
		// Raising the local points lets the request go out; the server then refuses it, and that
		// refusal shows in the answer dialog.
		Constants.vipIdot = "800";
		click(shop, R.id.queren);
		assertEquals("积分不够", shadowOf(answer()).getMessage().toString());
	}
}
