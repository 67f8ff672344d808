/*
 * Base callback class whose methods do nothing, so a caller overrides only the ones it needs.
 */
package org.bradenia.aqi.http;

/**
 * Callbacks of one AsyncHttpClient request, all on the main thread: onStart first, then
 * onSuccess with the body or onFailure, then onFinish.
 */
public class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFinish() {
	}
}
