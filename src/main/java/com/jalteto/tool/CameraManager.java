/*
 * Holds one process-wide Camera. openDriver opens it and attaches the preview callback,
 * startPreview binds it to a surface, and closeDriver releases it. Each call uses the field that
 * openDriver set, so calls must come in that order.
 */
package com.jalteto.tool;

import java.io.IOException;

import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraManager {
	private static CameraManager cameraManager;
	private Camera camera;

	public static CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	public Camera getCamera() {
		return camera;
	}

	public void openDriver(Camera.PreviewCallback callback) {
		camera = Camera.open();
		camera.setPreviewCallback(callback);
	}

	public void startPreview(SurfaceHolder holder) throws IOException {
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	public void closeDriver() {
		camera.release();
		camera = null;
	}
}
