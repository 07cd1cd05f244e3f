/*
 * Static helpers that show a text message, either as an alert dialog, which needs an Activity, or
 * as a toast, which needs only a Context.
 */
package com.vp.fever.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

//helper methods for showing messages
public final class DialogUtil
{
	/**
	 * message dialog with an OK button
	 */
	public static void showDialog(Activity activity, String message, boolean cancelable)
	{
		// With a null listener the OK button only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * short message from any context, a Service too
	 */
	public static void showMessage(Context context, String message, boolean longDuration)
	{
		Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
