package com.vp.fever.util;

import com.vp.fever.helper.resource.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//helper class to connect to url
public final class UrlConnector {
    private static ResourceHelper helper = null;
    // the server's address in place of the code's fixed one (system property fever.server), null = as written
    public static String baseUrl = System.getProperty("fever.server");

    //the url with baseUrl in place of the fixed server address when baseUrl is set
    public static String url(String path) {
        return baseUrl != null && path.startsWith("http://203.0.113.10:8080") ? baseUrl + path.substring(24) : path;
    }

    //open input stream from url, null unless the response code is 200
    public static InputStream openStream(String path)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
        // The 6000 ms limit covers only opening the connection. Reading the body uses the default
        // read timeout.
        connection.setConnectTimeout(6000);
        connection.setRequestMethod("GET");
        connection.connect();
        // Every status other than 200 returns null, so callers must null-check. The caller owns
        // the returned stream and must close it.
        if (connection.getResponseCode() == 200) {
            return connection.getInputStream();
        } else {
            connection.disconnect();
            return null;
        }
    }
}
