package com.jalteto.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jalteto.AppTest;
import com.jalteto.utils.Constants;
import com.jalteto.utils.SharedPrefUtil;

import org.junit.Test;

public class CodeExchangeActivityTest extends AppTest {

	private static void add(CodeExchangeActivity out, String code) {
		type(out, R.id.code_ed, code);
		click(out, R.id.yes_btn);
	}

	@Test
	public void handsOutAPendingProductGiftByItsCodes() throws Exception {
		CodeExchangeActivity out = open(CodeExchangeActivity.class, intent(CodeExchangeActivity.class));
		type(out, R.id.shop_name_1, "246802");
		add(out, "G1001");
		click(out, R.id.btn);
		assertEquals("成功", toast());
	}

	@Test
	public void refusesMissingFieldsRepeatsAWrongCodeAndAnotherShop() throws Exception {
		CodeExchangeActivity out = open(CodeExchangeActivity.class, intent(CodeExchangeActivity.class));
		click(out, R.id.btn);
		assertEquals("验证码不能空！", toast());
		type(out, R.id.shop_name_1, "000000");
		click(out, R.id.btn);
		assertEquals("条码不能空！", toast());
		add(out, "G1001");
		assertEquals(View.VISIBLE, out.findViewById(R.id.btn).getVisibility());
		add(out, "G1001");
		assertEquals("产品码重复,请确认后重新输入!", toast());
		click(out, R.id.btn);
		assertEquals("兑换码无效", toast());
		SharedPrefUtil.saveString(context, Constants.Shop_Id, "1002");
		type(out, R.id.shop_name_1, "246802");
		click(out, R.id.btn);
		assertEquals("门店登录帐号错误", toast());
	}
}
