/*
 * Static GET and POST helpers around one shared AsyncHttpClient. Each call sets a 10-second
 * timeout, builds the full URL through UrlConnector.url, holds the handler strongly, and starts
 * the request. postAlt behaves exactly like post.
 */
package com.vp.fever.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

/**
 * @ClassName HttpClientUtil
 * @Description:通讯工具类
 */
public final class HttpClientUtil
{
	private static AsyncHttpClient client = new AsyncHttpClient();
	// android-async-http 1.4.4 refers to a response handler only weakly, so a handler that nobody else holds
	// can be collected before its answer is delivered: the latest handlers are held here
	private static final LinkedList<AsyncHttpResponseHandler> held = new LinkedList<AsyncHttpResponseHandler>();

	/**
	 * Only the newest 50 handlers are kept: the 51st add evicts the oldest, even if its request is
	 * still pending.
	 */
	private static void hold(AsyncHttpResponseHandler res) {
		held.add(res);
		if (held.size() > 50) {
			held.removeFirst();
		}
	}

	@SuppressWarnings("deprecation")
	public static RequestHandle get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		// The timeout is set on the shared client, so it applies to every request that client
		// sends.
		client.setTimeout(10000);
		hold(res);
		return client.get(UrlConnector.url(urlString), params, res);
	}

	@SuppressWarnings("deprecation")
	public static RequestHandle post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		client.setTimeout(10000);
		hold(res);
		return client.post(UrlConnector.url(urlString), params, res);
	}

	@SuppressWarnings("deprecation")
	public static RequestHandle postAlt(String urlString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		client.setTimeout(10000);
		hold(res);
		return client.post(UrlConnector.url(urlString), params, res);
	}
}
