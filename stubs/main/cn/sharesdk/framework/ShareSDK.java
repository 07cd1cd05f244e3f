// Stand-in for the share service's SDK (cn.sharesdk, a host): its start.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/** Starts the SDK; the stand-in needs no start, as it hands shares to Android's own chooser. */
	public static void initSDK(Context context) {
	}
}
