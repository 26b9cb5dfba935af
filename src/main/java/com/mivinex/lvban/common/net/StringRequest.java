package com.mivinex.lvban.common.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Volley GET request whose body is decoded by a pluggable StringParser; the response is cached
 * according to its HTTP headers.
 */
public class StringRequest extends Request
{
	private StringParser parser;
	private Response.Listener<String> listener;
	
	public StringRequest(String url, StringParser parser, Response.Listener<String> listener, Response.ErrorListener errorListener)
	{
		super(Method.GET, url, errorListener);
		this.listener = listener;
		this.parser = parser;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response)
	{
		// Runs on Volley's network thread; the parsed string is then delivered through
		// deliverResponse on the main thread.
		return Response.success(parser.parse(response.data), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object response)
	{
		onStringResponse((String) response);
	}
	
	/**
	 * Override point for subclasses that need the string before or instead of the listener.
	 */
	protected void onStringResponse(String response)
	{
		listener.onResponse(response);
	}
}
