/*
 * Checks manual crediting of a points code to a member phone, with an optional sharer phone. A
 * success shows a dialog, clears the code and remembers the phone for the next visit. Each refusal
 * names its reason in a toast.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.jalteto.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class IntegralByHandActivityTest extends AppTest {

	@Test
	public void creditsAScannedCodeWithABuyingSharer() throws Exception {
		IntegralByHandActivity credit = open(IntegralByHandActivity.class,
				intent(IntegralByHandActivity.class).putExtra("integralCode", "A1001"));
		assertEquals("A1001", text(credit, R.id.integralCode));
		type(credit, R.id.integralPhone, "13800000002");
		type(credit, R.id.et_share, "13800000001");
		click(credit, R.id.integral_btn);
		// ProgressDialog is itself an AlertDialog, so the wait skips the progress dialog shown
		// during the request and stops at the result dialog.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && !(d instanceof ProgressDialog);
		});
		assertEquals("恭喜您，积分成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", text(credit, R.id.integralCode));
		IntegralByHandActivity again = open(IntegralByHandActivity.class, intent(IntegralByHandActivity.class));
		// A fresh screen prefills the phone of the last successful credit.
		assertEquals("13800000002", text(again, R.id.integralPhone));
	}

	@Test
	public void tellsEachRefusal() throws Exception {
		IntegralByHandActivity credit = open(IntegralByHandActivity.class, intent(IntegralByHandActivity.class));
		click(credit, R.id.integral_btn);
		assertEquals("请输入手机号", toast());
		type(credit, R.id.integralPhone, "13800000002");
		click(credit, R.id.integral_btn);
		assertEquals("积分码/不能为空", toast());
		// Each row is phone, code, sharer phone and expected toast. The last row credits the code
		// but rejects a sharer who is not a buying member.
		String[][] cases = {{"13800000002", "Z9999", "", "抱歉，此积分码不存在！"},
				{"13800000002", "G1001", "", "该积分码为赠品积分码，不参与积分！"},
				{"13800000002", "A0001", "", "抱歉，此积分码已经积分!不能重复积分！"},
				{"13899999999", "A1001", "", "系统错误"},
				{"13800000002", "B1001", "", "此积分码不归属此门店！"},
				{"13800000002", "A1002", "13800000013", "积分成功，但分享人不是购买会员，分享人无效！"}};
		for (String[] c : cases) {
			// All three fields are retyped in every case, so values from the previous case cannot
			// leak into the next.
			type(credit, R.id.integralPhone, c[0]);
			type(credit, R.id.integralCode, c[1]);
			type(credit, R.id.et_share, c[2]);
			click(credit, R.id.integral_btn);
			// The code is the assertion message, so a failure names the case.
			assertEquals(c[1], c[3], toast());
		}
	}
}
