package com.vp.fever.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void base64RoundTripAndBadInput() {
		for (String text : new String[] { "", "a", "ab", "abc", "png\u0000\u00ff bytes" }) {
			byte[] data = text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			String encoded = Base64Util.encode(data);
			assertArrayEquals(data, Base64Util.decode(encoded));
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded.replaceAll("\\s", ""));
		}
		assertArrayEquals("hello".getBytes(), Base64Util.decode("aGVs\r\nbG8="));
		assertNull(Base64Util.decode("abc"));
		assertNull(Base64Util.decode("ab!d"));
		assertNull(Base64Util.decode("aR=="));
		assertNull(Base64Util.decode(null));
		assertNull(BitmapUtil.decodeBase64Bitmap("abc"));
	}

	@Test
	public void networkFollowsTheActiveConnection() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setActiveNetworkInfo(connected);
		assertTrue(NetworkUtil.isNetworkAvailable(context));
		assertTrue(NetworkUtil.isConnected(context));
		NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(manager).setActiveNetworkInfo(lost);
		assertFalse(NetworkUtil.isNetworkAvailable(context));
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(NetworkUtil.isConnected(context));
	}
}
