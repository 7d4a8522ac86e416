/*
 * Tests VipRegActivity's member registration. Entering a phone triggers a lookup that labels it
 * registered or not, and the birthday comes from a dialog of number pickers. Submission shows a
 * TipDialog on success, or toasts for each missing field and for a failed registration.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalteto.AppTest;
import com.jalteto.adapter.TipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VipRegActivityTest extends AppTest {

	@Test
	public void checksThePhoneAndRegistersAMember() throws Exception {
		VipRegActivity reg = open(VipRegActivity.class, intent(VipRegActivity.class));
		((EditText) reg.findViewById(R.id.reg_phoneNum)).append("13800000099");
		// The phone lookup answers asynchronously, so the status label is polled.
		waitFor(() -> text(reg, R.id.texttexttext).equals("未注册"));
		type(reg, R.id.reg_vipName, "林晓");
		click(reg, R.id.reg_bbBirthday);
		// The birthday field opens a dialog with separate year, month and day pickers.
		Dialog date = ShadowDialog.getLatestDialog();
		((NumberPicker) date.findViewById(R.id.year)).setValue(2024);
		((NumberPicker) date.findViewById(R.id.month)).setValue(5);
		((NumberPicker) date.findViewById(R.id.day)).setValue(20);
		date.findViewById(R.id.btn_datetime_sure).performClick();
		// Month 5 shows as 05, so the month picker counts from 1; a time part follows after a
		// space.
		assertTrue(text(reg, R.id.reg_bbBirthday).startsWith("2024-05-20 "));
		click(reg, R.id.reg);
		// Waiting for a TipDialog tells the result apart from the date dialog that was latest
		// before.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("注册成功", ((TextView) tip.findViewById(R.id.tishiInfo)).getText().toString());
		tip.findViewById(R.id.yes_btn).performClick();
		assertTrue(reg.isFinishing());
	}

	@Test
	public void refusesEmptyFieldsAndAPhoneRegisteredBefore() throws Exception {
		VipRegActivity reg = open(VipRegActivity.class, intent(VipRegActivity.class));
		click(reg, R.id.reg);
		assertEquals("请输入手机号", toast());
		((EditText) reg.findViewById(R.id.reg_phoneNum)).append("13800000001");
		waitFor(() -> text(reg, R.id.texttexttext).equals("该号码已经被注册"));
		click(reg, R.id.reg);
		assertEquals("请再次输入会员名称", toast());
		type(reg, R.id.reg_vipName, "张丽");
		click(reg, R.id.reg);
		assertEquals("请选择宝宝生日", toast());
		// Typed straight into the field, the birthday passes the local check, and the server then
		// refuses to register the already registered phone.
		type(reg, R.id.reg_bbBirthday, "2023-03-12 08:00");
		click(reg, R.id.reg);
		assertEquals("注册失败", toast());
	}
}
