/*
 * Exercises handing out a pending product gift: a verification code in shop_name_1, then product
 * codes added with code_ed and yes_btn or from a scan, then submit with btn. add types and
 * confirms a single code. The second test walks the refusals in the order the screen checks them.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.jalteto.AppTest;
import com.jalteto.pojo.Delivery;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CodeExchangeActivityTest extends AppTest {

	private static void add(CodeExchangeActivity out, String code) {
		type(out, R.id.code_ed, code);
		click(out, R.id.yes_btn);
	}

	@Test
	public void handsOutAPendingProductGiftByItsCodes() throws Exception {
		// A controller is kept so the screen can be paused and resumed after the scan result.
		ActivityController<CodeExchangeActivity> controller = Robolectric.buildActivity(CodeExchangeActivity.class,
				intent(CodeExchangeActivity.class)).setup();
		CodeExchangeActivity out = controller.get();
		type(out, R.id.shop_name_1, "246802");
		click(out, R.id.code_btn);
		// The scan result is planted in the static codeStr that the scanner would fill, and result
		// 1 is delivered before resuming. After that, the list shows the code.
		CodeExchangeActivity.codeStr = "G1001";
		shadowOf(out).receiveResult(shadowOf(out).getNextStartedActivity(), 1, null);
		controller.pause().resume();
		ListView list = (ListView) out.findViewById(R.id.list);
		assertEquals("G1001", ((Delivery) list.getAdapter().getItem(0)).getProductCode());
		click(out, R.id.btn);
		assertEquals("成功", toast());
		// A successful hand-out clears the code list.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void refusesMissingFieldsRepeatsAWrongCodeAndAnotherShop() throws Exception {
		CodeExchangeActivity out = open(CodeExchangeActivity.class, intent(CodeExchangeActivity.class));
		click(out, R.id.btn);
		// The verification code is checked first, then the presence of codes.
		assertEquals("验证码不能空！", toast());
		type(out, R.id.shop_name_1, "000000");
		click(out, R.id.btn);
		assertEquals("条码不能空！", toast());
		add(out, "G1001");
		// The submit button is shown once at least one code is in the list.
		assertEquals(View.VISIBLE, out.findViewById(R.id.btn).getVisibility());
		add(out, "G1001");
		assertEquals("产品码重复,请确认后重新输入!", toast());
		click(out, R.id.btn);
		assertEquals("兑换码无效", toast());
		// Switching the stored shop id makes the same valid verification code fail with a shop
		// account error, so the code is tied to the logged-in shop.
		SharedPrefUtil.saveString(context, Constants.Shop_Id, "1002");
		type(out, R.id.shop_name_1, "246802");
		click(out, R.id.btn);
		assertEquals("门店登录帐号错误", toast());
	}
}
