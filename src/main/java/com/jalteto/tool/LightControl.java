/*
 * Switches the camera flash between torch and off, using the camera held by CameraManager, and
 * records the last state it set.
 */
package com.jalteto.tool;

import android.hardware.Camera;

public class LightControl {
	Camera m_Camera;

	boolean m_isOn = false;

	public boolean getIsOn() {
		return m_isOn;
	}

	public void turnOn() {
		try {
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters;
			mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			m_Camera.setParameters(mParameters);
			// Failures above are swallowed, so m_isOn keeps its old value when the flash could not
			// be changed.
			m_isOn = true;
		} catch (Exception ex) {

		}
	}

	public void turnOff() {
		try {
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters;
			mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			m_Camera.setParameters(mParameters);
			m_isOn = false;
		} catch (Exception ex) {

		}
	}
}
