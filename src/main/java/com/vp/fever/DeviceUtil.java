/*
 * Holds process-wide static state and thin wrappers over Build fields and a private
 * SharedPreferences file named "sharename". A value round-trips only because getPref and putPref
 * open that same file.
 */
package com.vp.fever;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class DeviceUtil {
	/**
	 * MainRefreshHandler shows its dialog only while this is true.
	 */
	public static boolean syncEnabled = true;
	public static String headImage = null;
	public static int highTempFlag;
	public static double screenInches = 0;
	public static int cachedLevel = 1;
	public static String photoFileName = null;
	public static int cachedUserId;
	public static String cachedKey, cachedUserName, cachedRegId;

	/**
	 * 获取设备型号
	 * 
	 * @return 返回值 型号
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获取数据
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            关健字
	 * @return 返回值 value
	 */
	public static String getPref(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				"sharename", Context.MODE_PRIVATE);
		// When the key was never written this returns null, not an empty string.
		return settings.getString(key, null);
	}

	/**
	 * 保存数据
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            关健字
	 * @param value
	 *            值
	 * @return 返回值 Boolean
	 */
	public static boolean putPref(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				"sharename", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit() writes synchronously and returns whether the write succeeded, so the caller
		// waits until the write is done.
		return editor.commit();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 返回值
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取SDK版本号
	 * 
	 * @return 返回值
	 */
	public static String getSdkVersion() {
		return Build.VERSION.SDK;
	}
}
