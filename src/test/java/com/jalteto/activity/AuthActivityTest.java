/*
 * Drives AuthActivity, which finishes a failed gift exchange, through the same "shop" extra that a
 * failed exchange row passes. An in-shop gift is done with only the verification code. A product
 * gift also needs product codes in its list, and the server accepts exactly one per gift.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.jalteto.AppTest;

import org.junit.Test;

public class AuthActivityTest extends AppTest {
	/** Opens it as VipExchangeRecordDetailActivity does for a failed exchange row of the gift. */
	private AuthActivity failed(String gift) {
		return open(AuthActivity.class, intent(AuthActivity.class).putExtra("shop", gift));
	}

	@Test
	public void finishesAFailedInShopExchangeWithItsCode() throws Exception {
		AuthActivity auth = failed("会员店店内产品-婴儿湿巾");
		// An in-shop gift hides the hhh section, which is where product codes would be entered.
		assertEquals(View.GONE, auth.findViewById(R.id.hhh).getVisibility());
		type(auth, R.id.code_ed_code, "135790");
		// The button at btn_fasong_cilck submits the code and the gift together; OK on the success
		// dialog closes the screen.
		click(auth, R.id.btn_fasong_cilck);
		assertEquals("恭喜您，兑换成功", dialog());
		ok();
		assertTrue(auth.isFinishing());
	}

	@Test
	public void aProductGiftNeedsOneGiftCodeOfItsProduct() throws Exception {
		AuthActivity auth = failed("金装婴儿配方奶粉1段一听");
		type(auth, R.id.code_ed_code, "246802");
		click(auth, R.id.btn_fasong_cilck);
		// For a product gift the code alone is refused with the empty-code toast, because no
		// product code has been added yet.
		assertEquals("积分码不能空！", toast());
		// Two codes are added for one gift, so the next submit is answered with a dialog about the
		// product codes instead of success.
		for (String code : new String[] {"G1001", "G1002"}) {
			type(auth, R.id.code_ed, code);
			click(auth, R.id.yes_btn);
		}
		click(auth, R.id.btn_fasong_cilck);
		assertEquals("兑换产品的积分码", dialog());
		ok();
		ListView list = (ListView) auth.findViewById(R.id.list);
		// getView builds a fresh row for position 1, and clicking its del button removes the
		// second code (G1002). That leaves one code, and the same submit then succeeds.
		list.getAdapter().getView(1, null, list).findViewById(R.id.del).performClick();
		click(auth, R.id.btn_fasong_cilck);
		assertEquals("恭喜您，兑换成功", dialog());
	}
}
