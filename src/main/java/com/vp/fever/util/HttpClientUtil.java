package com.vp.fever.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * @ClassName HttpClientUtil
 * @Description:通讯工具类
 */
public final class HttpClientUtil
{
	private static AsyncHttpClient client = new AsyncHttpClient();

	@SuppressWarnings("deprecation")
	public static RequestHandle get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		client.setTimeout(10000);
		return client.get(UrlConnector.url(urlString), params, res);
	}

	@SuppressWarnings("deprecation")
	public static RequestHandle post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		client.setTimeout(10000);
		return client.post(UrlConnector.url(urlString), params, res);
	}

	@SuppressWarnings("deprecation")
	public static RequestHandle postAlt(String urlString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		client.setTimeout(10000);
		return client.post(UrlConnector.url(urlString), params, res);
	}
}
