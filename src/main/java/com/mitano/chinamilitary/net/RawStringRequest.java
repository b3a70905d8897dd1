/*
 * Sends a Volley request whose reply is passed on as plain text. The body bytes are decoded with
 * the platform default charset, ignoring any charset named in the response headers, so parsing
 * never fails. The text reaches the listener with a cache entry built from the headers.
 */
package com.mitano.chinamilitary.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class RawStringRequest extends Request<String> {

	private Listener<String> mListener;
	private Map<String, String> params;

	public RawStringRequest(final int method, final String URL,
			final Listener<String> listener, final ErrorListener errorListener,
			@SuppressWarnings("rawtypes") final Map params) {
		super(method, URL, errorListener);
		mListener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(final NetworkResponse response) {
		return Response.success(new String(response.data),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(final String response) {
		mListener.onResponse(response);
	}
}
