/*
 * Starts a new thread for each request and returns at once, so the listener runs on that thread,
 * not the caller's.
 */
package com.jalteto.http;

import java.util.Set;

public class AsyncRunner {
	private static AsyncRunner instance;

	public static AsyncRunner getInstance() {
		if (instance == null) {
			instance = new AsyncRunner();
		}
		return instance;
	}

	public void request(final String url, final String requestMethod,
			final Set<java.util.Map.Entry<String, Object>> params,
			final AsyncListener asyncListener) {
		new Thread() {
			public void run() {
				// A requestMethod other than "POST" or "GET" ends the thread without any callback.
				if (requestMethod.equals("POST")) {
					AsyncRequest.getInstance().httpPostExecute(url, params,
							asyncListener);
				} else if (requestMethod.equals("GET")) {
					AsyncRequest.getInstance().httpPostExecute(url, params,
							asyncListener);
				}
			}

		}.start();
	}

}
