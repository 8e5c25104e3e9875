/*
 * Sends GET requests through one shared AsyncHttpClient, redirecting them to the server named by
 * the union.server system property when it is set.
 */
package com.jaltano.sdk.union.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 失败后重试的网络请求
 */
public class RetryRequest {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * GET请求, 失败后重试retryTimes次
     * 设置了系统属性union.server(如 http://127.0.0.1:8080)时, 用它替换url的协议和主机
     */
    public static void retryGet(String url, RequestParams params, int retryTimes, TextHttpResponseHandler handler) {
        String server = System.getProperty("union.server");
        if (server != null) {
            // The regex replaces the leading scheme and host, up to the first slash after "://",
            // and keeps the path and query; a URL that does not begin with a lowercase scheme is
            // left unchanged.
            url = url.replaceFirst("^[a-z]+://[^/]+", server);
        }
        client.setMaxRetriesAndTimeout(retryTimes, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
        client.get(url, params, handler);
    }
}
