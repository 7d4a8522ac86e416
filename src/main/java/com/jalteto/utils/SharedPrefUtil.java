/*
 * Static helpers that read and write single values in the context's default SharedPreferences.
 * Each getter returns the stored value or a default. Each save opens an editor, puts one value and
 * commits, so the write is finished when the method returns. Bytes and doubles are stored as
 * strings, so read them back only with getBytes or getDouble, not with another typed getter.
 */
package com.jalteto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * Get Set Shared Preferences
 */
public class SharedPrefUtil {

	/**
	 * 获取SharedPreferences
	 */
	public static byte[] getBytes(Context mContext, String key, byte[] defaultValue) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		// defaultValue is turned into a String with the platform charset, so a null default
		// throws. The stored string comes back through getBytes with that same charset.
		String value = pres.getString(key, new String(defaultValue));
		return value.getBytes();
	}

	/**
	 * 获取SharedPreferences
	 */
	public static byte[] getBytes(Context mContext, String key) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		// A missing key yields an empty array.
		String value = pres.getString(key, "");
		return value.getBytes();
	}

	/**
	 * 设置SharedPreferences
	 */
	public static void saveBytes(Context mContext, String key, byte[] value) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = pres.edit();
		// Bytes that are not valid in the platform charset are replaced while the String is built,
		// so arbitrary binary data may not read back unchanged.
		editor.putString(key, new String(value));
		// commit blocks until the write is done, so calling this on the UI thread waits on
		// storage.
		editor.commit();
	}

	/**
	 * 获取SharedPreferences
	 */
	public static String getString(Context mContext, String key, String defaultValue) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		String value = pres.getString(key, defaultValue);
		return value;
	}

	/**
	 * 获取SharedPreferences
	 */
	public static String getString(Context mContext, String key) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		String value = pres.getString(key, "");
		return value;
	}

	/**
	 * 设置SharedPreferences
	 */
	public static void saveString(Context mContext, String key, String value) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = pres.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * get SharedPreferences
	 */
	public static boolean getBoolean(Context mContext, String key) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		// A missing key reads false; a key stored with another type throws ClassCastException.
		boolean value = pres.getBoolean(key, false);
		return value;
	}

	/**
	 * 获取SharedPreferences
	 */
	public static boolean getBoolean(Context mContext, String key, boolean defValue) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean value = pres.getBoolean(key, defValue);
		return value;
	}

	/**
	 * 设置SharedPreferences
	 */
	public static void saveBoolean(Context mContext, String key, boolean value) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = pres.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取SharedPreferences
	 */
	public static double getDouble(Context mContext, String key) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		// A missing key reads "0", giving 0.0; stored text that is not a number makes parseDouble
		// throw NumberFormatException.
		String result = pres.getString(key, "0");
		return Double.parseDouble(result);
	}

	/**
	 * 设置SharedPreferences
	 */
	public static void saveDouble(Context mContext, String key, double value) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = pres.edit();
		// Stored as text, so 2.5 becomes "2.5", which getDouble parses back.
		editor.putString(key, Double.toString(value));
		editor.commit();
	}

	/**
	 * 获取SharedPreferences
	 */
	public static int getInt(Context mContext, String key) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		// A missing key reads 0; a value saved by saveDouble is a string and throws
		// ClassCastException here.
		return pres.getInt(key, 0);
	}

	public static int getInt(Context mContext, String key, int defValue) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		return pres.getInt(key, defValue);
	}

	/**
	 * 设置SharedPreferences
	 */

	public static void saveInt(Context mContext, String key, int value) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = pres.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static long getLong(Context mContext, String key) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		return pres.getLong(key, 0);
	}

	public static long getLong(Context mContext, String key, long defValue) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		return pres.getLong(key, defValue);
	}

	/**
	 * 设置SharedPreferences
	 */

	public static void saveLong(Context mContext, String key, long value) {
		SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = pres.edit();
		editor.putLong(key, value);
		editor.commit();
	}

}
