/*
 * Each get posts onStart to the main-thread handler, then starts a new thread that runs fetch and
 * posts onSuccess or onFailure followed by onFinish. Both posts go to the same handler, so onStart
 * always runs before the result callbacks. fetch returns the whole body, decoded with the charset
 * named in the Content-Type header.
 */
package org.bradenia.aqi.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs each HTTP GET on a background thread and hands the result to the handler on the main
 * thread. An I/O error or an HTTP error status is a failure.
 */
public class AsyncHttpClient {
	/**
	 * Captures a charset value up to a quote, semicolon or whitespace: "text/xml;
	 * charset=\"UTF-8\"" yields UTF-8.
	 */
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)",
			Pattern.CASE_INSENSITIVE);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void get(final String url, final AsyncHttpResponseHandler responseHandler) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				responseHandler.onStart();
			}
		});
		// A new thread for each request; nothing in this class limits or cancels them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = null;
				Throwable error = null;
				try {
					content = fetch(url);
				} catch (IOException e) {
					error = e;
				}
				final String result = content;
				final Throwable failure = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							responseHandler.onSuccess(result);
						} else {
							responseHandler.onFailure(failure);
						}
						responseHandler.onFinish();
					}
				});
			}
		}).start();
	}

	private static String fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The connection is made here, so an unreachable host throws IOException and the
			// request ends in onFailure.
			int status = connection.getResponseCode();
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			// Used when there is no Content-Type or it names no charset.
			String charset = "UTF-8";
			String contentType = connection.getContentType();
			if (contentType != null) {
				Matcher matcher = CHARSET.matcher(contentType);
				if (matcher.find()) {
					charset = matcher.group(1);
				}
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// A charset name Java does not support throws UnsupportedEncodingException, which is
			// an IOException, so it also becomes a failure.
			return out.toString(charset);
		} finally {
			connection.disconnect();
		}
	}
}
