/*
 * Reads and writes int and string values in one private preferences file named "SharePreferUtil",
 * so a getter returns what the matching putter stored under the same key.
 */
package com.vp.fever.util;

import android.content.Context;
import android.content.SharedPreferences;

//helper methods for manipulating common preferences
public final class PrefsUtil
{
	/**
	 * save integer in preferences
	 */
	public static boolean putIntPref(Context context, String prefName, int value)
	{
		SharedPreferences prefs = context.getSharedPreferences("SharePreferUtil", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(prefName, value);
		// commit writes synchronously and returns whether the write succeeded, and that result is
		// returned to the caller.
		return editor.commit();
	}
	/**
	 * save string in preferences
	 */
	public static boolean putStringPref(Context context, String prefName, String value)
	{
		SharedPreferences prefs = context.getSharedPreferences("SharePreferUtil", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(prefName, value);
		return editor.commit();
	}
	/**
	 * get integer from preferences
	 */
	public static int getIntPref(Context context, String prefName, int defaultValue)
	{
		SharedPreferences prefs = context.getSharedPreferences("SharePreferUtil", Context.MODE_PRIVATE);
		// Returns defaultValue when the key is absent; a key stored as a string makes getInt throw
		// ClassCastException.
		return prefs.getInt(prefName, defaultValue);
	}
	
	/**
	 * get string from preferences
	 */
	public static String getStringPref(Context context, String prefName, String defaultValue)
	{
		SharedPreferences prefs = context.getSharedPreferences("SharePreferUtil", Context.MODE_PRIVATE);
		return prefs.getString(prefName, defaultValue);
	}
}
