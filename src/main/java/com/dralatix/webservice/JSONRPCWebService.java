/*
 * Implements WebService over HTTP POST. Each request gets its own thread, which asks the module
 * for a RequestBundle, posts it as a JSON-RPC object and reads the whole answer. An error member
 * goes to webServiceFail with its message; otherwise the result member goes to the module's
 * handleResponse with the same callback. Nothing is handed back to the main thread, so the
 * callback must move UI work there itself.
 */
package com.dralatix.webservice;

import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.webservice.module.WebServiceModule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a module's request as a JSON-RPC call on a background thread; the answer's result goes to
 * the module, a failure to the callback's webServiceFail.
 */
public class JSONRPCWebService implements WebService {

	private final WebServiceCallback mCallback;

	public JSONRPCWebService(WebServiceCallback callback) {
		mCallback = callback;
	}

	@Override
	public void requestAsynchronously(final int type, final WebServiceModule module) {
		// A plain thread per call, so concurrent requests run in parallel and finish in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WebServiceModule.RequestBundle bundle = module.getRequestParams(type);
					JSONObject answer = call(bundle);
					if (answer.has("error")) {
						mCallback.webServiceFail(answer.getJSONObject("error").optString("message"), null);
					} else {
						module.handleResponse(type, answer.getJSONObject("result"), mCallback);
					}
				} catch (Exception e) {
					// Any failure ends here with the exception's text and a null bundle: a network
					// error, an HTTP error status, a missing result member or a JSONException from
					// handleResponse.
					mCallback.webServiceFail(e.toString(), null);
				}
			}
		}).start();
	}

	private JSONObject call(WebServiceModule.RequestBundle bundle) throws Exception {
		JSONObject request = new JSONObject();
		// The request type doubles as the JSON-RPC id.
		request.put("id", bundle.type);
		request.put("method", bundle.method);
		JSONArray params = new JSONArray();
		for (Object param : bundle.params) {
			// Null parameters become JSON null, so later parameters keep their positions.
			params.put(param == null ? JSONObject.NULL : param);
		}
		request.put("params", params);

		// An empty or null bundle url falls back to the configured WebServiceUrl setting.
		String address = TextUtils.isEmpty(bundle.url) ? Globals.SETTINGS.WEB_SERVICE_URL : bundle.url;
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for error status codes, which leads to webServiceFail.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int read; (read = in.read(buffer)) > 0;) {
				body.write(buffer, 0, read);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
