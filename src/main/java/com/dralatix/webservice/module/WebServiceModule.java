/*
 * Pairs each request type with a request builder and a response handler; JSONRPCWebService calls
 * getRequestParams, then handleResponse with the same type.
 */
package com.dralatix.webservice.module;

import com.dralatix.webservice.WebServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of server calls: builds the request of each type and handles its answer.
 */
public abstract class WebServiceModule {

	public abstract RequestBundle getRequestParams(int requestType);

	/**
	 * JSONRPCWebService reports a JSONException thrown here to the callback's webServiceFail.
	 */
	public abstract void handleResponse(int type, JSONObject response, WebServiceCallback wSCallback) throws JSONException;

	/**
	 * One call: the remote method, the request type, the server address (empty for the configured
	 * one) and the parameters in order.
	 */
	public static class RequestBundle {
		public final String method;
		public final int type;
		public final String url;
		public final Object[] params;

		public RequestBundle(String method, int type, String url, Object[] params) {
			this.method = method;
			this.type = type;
			this.url = url;
			// The array is stored as given, not copied, so changes the caller makes later reach
			// the request.
			this.params = params;
		}
	}
}
