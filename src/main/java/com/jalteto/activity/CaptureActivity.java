/*
 * Scans codes from the live camera preview. onResume opens the shared camera with this activity as
 * its preview callback, and the preview starts once a surface exists, from surfaceCreated or from
 * onResume. Each frame is decoded with ZXing; frames with no code are skipped, and the first
 * decoded text is passed on before the activity finishes. With the extra from equal to 1, the text
 * opens IntegralByHandActivity. Otherwise it is written to a static field of the calling screen
 * and result 1 is set. The light button toggles LightControl on and off.
 */
package com.jalteto.activity;

import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalteto.tool.CameraManager;
import com.jalteto.tool.LightControl;

/**
 * 扫描二维码、条形码
 */
public class CaptureActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {
	private SurfaceHolder holder;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so that onResume can start the preview
	 * again on a surface that already exists.
	 */
	private boolean hasSurface;
	private LightControl light = new LightControl();
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.title_text)).setText(title);
		}
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(this);
		findViewById(R.id.btn_light_control).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraManager.get().openDriver(this);
		if (hasSurface) {
			surfaceCreated(holder);
		}
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause and reopened in onResume, so its preview display
		// must be set again after each resume.
		CameraManager.get().closeDriver();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		try {
			CameraManager.get().startPreview(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (NotFoundException e) {
			// No code in this frame: the callback stays set, so the next frame is tried.
			return;
		}
		// Stops further frames so the decoded text is handled once, while finish takes effect.
		camera.setPreviewCallback(null);
		if (getIntent().getIntExtra("from", 0) == 1) {
			Intent intent = new Intent(this, IntegralByHandActivity.class);
			intent.putExtra("integralCode", text);
			startActivity(intent);
		} else {
			// getCallingActivity is only set when this screen was started with
			// startActivityForResult. The caller's static codeStr carries the text back, and
			// result 1 tells the caller to read it.
			String caller = getCallingActivity().getClassName();
			if (caller.equals(ExchangeActivity.class.getName())) {
				ExchangeActivity.codeStr = text;
			} else if (caller.equals(AuthActivity.class.getName())) {
				AuthActivity.codeStr = text;
			} else {
				CodeExchangeActivity.codeStr = text;
			}
			setResult(1);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_scan:
			finish();
			break;
		case R.id.btn_light_control:
			if (light.getIsOn()) {
				light.turnOff();
			} else {
				light.turnOn();
			}
			break;
		}
	}
}
