// Stand-in for the share service's SDK (cn.sharesdk, a host; obfuscated names as the app calls them): its start.
package cn.sharesdk.framework;

import android.content.Context;

public class f {
	/** Starts the SDK; the stand-in needs no start, as it hands shares to Android's own chooser. */
	public static void a(Context context) {
	}
}
