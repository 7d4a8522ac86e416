/*
 * Sends one blocking form POST and reports the outcome to an AsyncListener. The listener is called
 * on the thread that runs the request, which is AsyncRunner's worker thread. A 200 reply body is
 * decoded as GB2312 and goes to onComplete. Any other status, or an I/O failure, goes to
 * onException. Each call builds its own HttpClient and releases the connection in finally.
 */
package com.jalteto.http;

import java.io.IOException;
import java.util.Set;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

import com.jalteto.utils.Constants;

public class AsyncRequest {
	private static AsyncRequest instance;

	public static AsyncRequest getInstance() {
		if (instance == null) {
			instance = new AsyncRequest();
		}
		return instance;
	}

	public void httpPostExecute(String url,
			Set<java.util.Map.Entry<String, Object>> params,
			AsyncListener asyncListener) {
		HttpClient mHttpClient = new HttpClient();
		mHttpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(15000);
		PostMethod mPostMethod = new PostMethod(Constants.url(url));
		mPostMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "gb2312");
		mPostMethod.getParams().setParameter(HttpMethodParams.SO_TIMEOUT,
				60 * 1000);
		// The default retry handler retries a failed send up to three times before the IOException
		// reaches the catches below.
		mPostMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		try {

			if (params != null) {
				for (java.util.Map.Entry<String, Object> entry : params) {
					// A null value is sent as the text "null"; a null params set sends no fields.
					mPostMethod.addParameter(entry.getKey(),
							String.valueOf(entry.getValue()));
				}

			}
			int mStatusCode = mHttpClient.executeMethod(mPostMethod);
			if (mStatusCode == HttpStatus.SC_OK) {
				String mResult;
				byte[] responseBody = mPostMethod.getResponseBody();
				mResult = new String(responseBody, "GB2312");
				asyncListener.onComplete(mResult);
			} else {
				// The status arrives boxed as an Integer, such as 404, so listeners must tell it
				// apart from an exception object.
				asyncListener.onException(mStatusCode);
			}
		} catch (HttpException e) {
			e.printStackTrace();
			asyncListener.onException(e);
		} catch (IOException e) {
			e.printStackTrace();
			asyncListener.onException(e);
		} finally {
			mPostMethod.releaseConnection();
		}
	}
}
