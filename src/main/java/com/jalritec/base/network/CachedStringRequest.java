/*
 * Sends a GET request that delivers the response body as a String and keeps Volley caching on.
 * Responses are decoded with the charset named in their headers and cached according to those
 * headers. When the network is unreachable, deliverError looks for a cache entry; if one exists,
 * it is parsed and sent to the success listener in place of the error.
 */
package com.jalritec.base.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CachedStringRequest extends Request<String> {
    private Response.Listener<String> listener;
    private Map<String, String> headers;

    public CachedStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        setShouldCache(true);
        // 20 s timeout, one retry, backoff multiplier 1.0, so the retry also waits 20 s.
        // RequestManager.addToQueue replaces this with its own policy.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    protected void deliverResult(String response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // 无网络时使用缓存数据
        if (error instanceof NoConnectionError) {
            // Only NoConnectionError triggers the fallback; timeouts and server errors go straight
            // to the error listener. A null entry also lets the error through.
            Cache.Entry cacheEntry = getCacheEntry();
            if (null != cacheEntry) {
                // The cached bytes and headers are rebuilt into a response, so the same charset
                // decoding as a live response applies.
                NetworkResponse networkResponse = new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders);
                Response<String> parsedResponse = parseNetworkResponse(networkResponse);
                deliverResult(parsedResponse.result);
                return;
            }
        }
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(String response) {
        deliverResult(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null headers map replaces the default Request headers outright instead of merging
        // with them.
        if (null != headers) {
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset falls back to ISO-8859-1 when the Content-Type header names no charset.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
