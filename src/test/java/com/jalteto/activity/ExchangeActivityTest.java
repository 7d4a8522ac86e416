/*
 * Runs ExchangeActivity's gift exchange against the test backend. Keying a member phone shows that
 * member's spendable points. jia and jian set the quantity, and points follow quantity times the
 * gift's price. The first press of btn_fasong_cilck sends an SMS code, which
 * BackendServer.lastCode reads back. A second press with that code and one product code per unit
 * completes the exchange. gift opens the screen for one gift; key edits a field's Editable so its
 * text watcher fires.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.widget.EditText;

import com.jalteto.AppTest;
import com.jalteto.pojo.ExchangeRecordDetail;

import org.junit.Test;

import server.BackendServer;

public class ExchangeActivityTest extends AppTest {
	/** Opens the exchange of a gift of exchangelist.asp, read as HelpExchangeActivity reads it, in the extra HelpExchangeAdapter gives. */
	private ExchangeActivity gift(String name, String points, String id) {
		ExchangeRecordDetail gift = new ExchangeRecordDetail();
		gift.setShop(name);
		gift.setTerminal("产品");
		gift.setIntegral(points);
		gift.setVipId(id);
		gift.setIsChargeOff("");
		return open(ExchangeActivity.class, intent(ExchangeActivity.class).putExtra("bid", gift));
	}

	/** Types into the field's own text, as a keyboard does: the phone watcher reads it so. */
	static void key(Activity activity, int id, String text) {
		Editable e = ((EditText) activity.findViewById(id)).getText();
		e.replace(0, e.length(), text);
	}

	@Test
	public void exchangesTwoUnitsWithTheSmsCodeAndTheProductCodes() throws Exception {
		ExchangeActivity ex = gift("金装婴儿配方奶粉1段一听", "1000", "2");
		assertEquals("金装婴儿配方奶粉1段一听", text(ex, R.id.title_text));
		key(ex, R.id.user_id, "13800000001");
		// The phone watcher looks up the member as soon as the number is complete and toasts the
		// available points.
		assertEquals("可用积分2000", toast());
		click(ex, R.id.jia);
		click(ex, R.id.jia);
		click(ex, R.id.jian);
		// The quantity starts at 1, so two increments and one decrement leave 2, and the points
		// become 2 × 1000 = 2000.
		assertEquals("2", text(ex, R.id.shuliang));
		assertEquals("2000", text(ex, R.id.duihuan));
		click(ex, R.id.btn_fasong_cilck);
		assertEquals("验证码发送成功", dialog());
		ok();
		for (String code : new String[] {"G1001", "G1002"}) {
			type(ex, R.id.code_ed, code);
			click(ex, R.id.yes_btn);
		}
		// The SMS code is read from the backend fake for that phone, so it matches whatever the
		// send step produced.
		type(ex, R.id.code_ed_code, BackendServer.lastCode("13800000001"));
		click(ex, R.id.btn_fasong_cilck);
		assertEquals("恭喜您，兑换成功", dialog());
		ok();
		assertTrue(ex.isFinishing());
		key(gift("营养米粉一盒", "200", "5"), R.id.user_id, "13800000001");
		// After spending 2000 of 2000, the same member has 0 left.
		assertEquals("可用积分0", toast());
		ExchangeActivity one = gift("营养米粉一盒", "60", "5");
		key(one, R.id.user_id, "13800000005");
		assertEquals("可用积分100", toast());
		click(one, R.id.jia);
		// With one increment the quantity is 2 at 60 points each, yet in voucher mode the send
		// against 100 available points is still accepted.
		click(one, R.id.btn_voucher);
		click(one, R.id.btn_fasong_cilck);
		assertEquals("验证码发送成功", dialog());
	}

	@Test
	public void refusesTooFewPointsAWrongCodeAndAnotherProductsCode() throws Exception {
		ExchangeActivity ex = gift("营养米粉一盒", "200", "5");
		key(ex, R.id.user_id, "13800000004");
		assertEquals("可用积分20", toast());
		click(ex, R.id.btn_fasong_cilck);
		// A member with 20 points cannot afford 200, so the send is refused before any SMS.
		assertEquals("兑换积分不足！", toast());
		type(ex, R.id.duihuan, "");
		click(ex, R.id.btn_fasong_cilck);
		// An empty points field is refused with its own message.
		assertEquals("请输入积分值", toast());
		type(ex, R.id.duihuan, "200");
		key(ex, R.id.user_id, "13800000001");
		assertEquals("可用积分2000", toast());
		click(ex, R.id.btn_goods);
		click(ex, R.id.jia);
		click(ex, R.id.jian);
		assertEquals("1", text(ex, R.id.shuliang));
		click(ex, R.id.btn_fasong_cilck);
		assertEquals("验证码发送成功", dialog());
		ok();
		type(ex, R.id.code_ed, "G1001");
		click(ex, R.id.yes_btn);
		type(ex, R.id.code_ed_code, "000000");
		click(ex, R.id.btn_fasong_cilck);
		// A wrong SMS code is refused before the product codes are checked.
		assertEquals("验证码无效", toast());
		type(ex, R.id.code_ed_code, BackendServer.lastCode("13800000001"));
		click(ex, R.id.btn_fasong_cilck);
		// G1001 is a code of another product, so it fails for this gift even with the right SMS
		// code.
		assertEquals("积分码有误", toast());
	}
}
