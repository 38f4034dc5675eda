/*
 * Sends a POST request whose form parameters come from any body object, and delivers the response
 * body as a String. getParams uses Jackson to flatten the body into a string map, which Volley
 * then encodes as the request body. Caching is off, so each call reaches the server.
 */
package com.jalritec.base.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class PostStringRequest extends Request<String> {
    private Object body;
    private Response.Listener<String> listener;
    private Map<String, String> headers;

    public PostStringRequest(String url, Object body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
        this.body = body;
        setShouldCache(false);
        // Same 20 s timeout with one retry as the cached GET; RequestManager.addToQueue replaces
        // it as well.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    protected void deliverResult(String response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(String response) {
        deliverResult(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (null != headers) {
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        // 将请求体对象转换为参数表，忽略空值
        ObjectMapper mapper = new ObjectMapper();
        // NON_NULL drops null fields. For a body with name "a" and phone null, the params hold
        // only name=a.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Scalar fields become strings, so a field age = 3 ends up as "age" -> "3".
        return mapper.convertValue(body, new ParamsTypeToken(this));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
