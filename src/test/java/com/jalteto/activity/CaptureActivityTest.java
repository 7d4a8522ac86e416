/*
 * Feeds synthetic camera preview frames to CaptureActivity and checks where a decoded code goes.
 * With "from" set to 1, the code starts the manual crediting screen. When ExchangeActivity starts
 * the scan for a result, the code goes into the static ExchangeActivity.codeStr and result 1,
 * which the exchange turns into a product row. frame builds each frame by drawing a ZXing QR code
 * into the luminance plane.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalteto.AppTest;
import com.jalteto.pojo.Delivery;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.tool.CameraManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CaptureActivityTest extends AppTest {

	@Test
	public void scansACodeForCreditingWithTheTorch() throws Exception {
		CaptureActivity scan = open(CaptureActivity.class, intent(CaptureActivity.class).putExtra("from", 1));
		// The light button toggles the camera flash between torch and off on each click.
		click(scan, R.id.btn_light_control);
		assertEquals("torch", CameraManager.get().getCamera().getParameters().getFlashMode());
		click(scan, R.id.btn_light_control);
		assertEquals("off", CameraManager.get().getCamera().getParameters().getFlashMode());
		// An all-zero frame holds no code, so nothing is decoded and the scanner stays open.
		shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		assertFalse(scan.isFinishing());
		shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame("A100001"));
		Intent next = shadowOf(scan).getNextStartedActivity();
		assertEquals(IntegralByHandActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("A100001", next.getStringExtra("integralCode"));
		assertTrue(scan.isFinishing());
	}

	@Test
	public void scansAProductCodeForAnExchange() throws Exception {
		ExchangeRecordDetail gift = new ExchangeRecordDetail();
		gift.setShop("金装婴儿配方奶粉1段一听");
		gift.setIntegral("1000");
		gift.setVipId("2");
		ExchangeActivity exchange = open(ExchangeActivity.class, intent(ExchangeActivity.class).putExtra("bid", gift));
		click(exchange, R.id.code_btn);
		Intent started = shadowOf(exchange).getNextStartedActivity();
		// The activity is built without setup so the calling activity can be set first. The scan
		// then knows it was started for a result from ExchangeActivity and shows its outbound
		// title.
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, started);
		shadowOf(controller.get()).setCallingActivity(new ComponentName(context, ExchangeActivity.class));
		CaptureActivity scan = controller.setup().get();
		assertEquals("扫描出库", text(scan, R.id.title_text));
		shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame("A100001"));
		assertEquals("A100001", ExchangeActivity.codeStr);
		assertEquals(1, shadowOf(scan).getResultCode());
		assertTrue(scan.isFinishing());
		// Delivering result 1 back to the exchange makes it read codeStr and add one product row
		// for it.
		shadowOf(exchange).receiveResult(started, 1, null);
		ListView list = (ListView) exchange.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("A100001", ((Delivery) list.getAdapter().getItem(0)).getProductCode());
	}

	/** A 640x480 NV21 preview frame showing the text as a QR code. */
	private static byte[] frame(String text) throws Exception {
		// The QR code is 300 by 300 pixels; true cells are dark modules.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 is a full-size Y plane followed by interleaved chroma at a quarter size each: 640 ×
		// 480 × 3/2 = 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// The Y plane (the first 307200 bytes) is set to 255, white, and chroma to 128, no colour,
		// so the frame is a grey-free white page.
		Arrays.fill(frame, 0, 640 * 480, (byte) 255);
		Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				if (code.get(x, y))
					frame[(y + 90) * 640 + x + 170] = 0;
		return frame;
	}
}
