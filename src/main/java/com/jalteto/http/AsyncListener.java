/*
 * Receives a request's outcome: the response text on success, or a failure object of any type.
 */
package com.jalteto.http;

public interface AsyncListener {

	void onComplete(String result);

	void onException(Object obj);
	
}
