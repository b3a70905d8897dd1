/*
 * Sends a Volley request and passes the reply on as text decoded as UTF-8, regardless of the
 * charset the server declares, with a cache entry built from the response headers; getParams
 * supplies the form fields Volley encodes into POST or PUT bodies.
 */
package com.mitano.chinamilitary.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {

	private Listener<String> mListener;
	private Map<String, String> params;

	public StringRequest(final int method, final String URL,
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
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Reached only if the runtime lacks UTF-8; the failure goes to the error listener as a
			// ParseError instead of a response.
			return Response.error(new ParseError(e));
		}

		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(final String response) {
		mListener.onResponse(response);
	}
}
