/*
 * Static check of the active network: both methods give true only when the connectivity service
 * exists and reports an active network that is connected.
 */
package com.vp.fever.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//helper methods for the network state
public final class NetworkUtil
{
	/**
	 * whether the active network is connected
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no service and having no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context)
	{
		return isNetworkAvailable(context);
	}
}
