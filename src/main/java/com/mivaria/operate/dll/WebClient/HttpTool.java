/*
 * Fetches a WebView resource request itself with HttpURLConnection, replaying the request's method
 * and headers, and reads the whole body into memory. The body is decoded as UTF-8 and passed
 * through the OnSetStr callback, and the text that comes back is re-encoded as UTF-8 and returned
 * as a stream. Any status other than 200 is logged and yields null.
 */
package com.mivaria.operate.dll.WebClient;

import android.webkit.WebResourceRequest;

import com.mivaria.operate.support.AlLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 代替WebView取得页面
 *
 */

public class HttpTool {
	public static InputStream doHttp(WebResourceRequest request, OnSetStr onSetStr) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
		try {
			connection.setRequestMethod(request.getMethod());
			for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// getResponseCode sends the request, so the method and headers above must be set
			// before this line.
			int code = connection.getResponseCode();
			// Only 200 passes; redirects, 204 and errors all return null.
			if (code != HttpURLConnection.HTTP_OK) {
				AlLog.v("[GT] doHttp code = " + code);
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
			}
			// The body is decoded as UTF-8 whatever charset the server declares, and the
			// callback's result must be non-null for getBytes.
			String str = onSetStr.onSetStr(new String(body.toByteArray(), StandardCharsets.UTF_8));
			return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
		} finally {
			// Runs on the null return and on exceptions too.
			connection.disconnect();
		}
	}
}
