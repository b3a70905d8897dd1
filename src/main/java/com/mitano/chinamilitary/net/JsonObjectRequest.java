/*
 * Adapts a Volley request to JSON replies. On Volley's worker thread, parseNetworkResponse reads
 * the body as UTF-8, parses it into a JSONObject and derives a cache entry from the response
 * headers; a bad charset or malformed JSON becomes a ParseError for the error listener.
 * deliverResponse hands successful objects to the listener through notifyListener, and getParams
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

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

	private Listener<JSONObject> mListener;
	private Map<String, String> params;

	@Override
	protected void deliverResponse(JSONObject response) {
		notifyListener(response);
	}

	public JsonObjectRequest(final int method, final String URL,
			final Listener<JSONObject> listener, final ErrorListener errorListener,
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
	protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
		Response<JSONObject> mResponse;
		try {
			String json = new String(response.data, "UTF-8");
			mResponse = Response.success(new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			mResponse = Response.error(new ParseError(e));
		} catch (JSONException e) {
			mResponse = Response.error(new ParseError(e));
		}
		return mResponse;
	}

	/**
	 * Overridable step between deliverResponse and the listener.
	 */
	protected void notifyListener(final JSONObject response) {
		mListener.onResponse(response);
	}
}
