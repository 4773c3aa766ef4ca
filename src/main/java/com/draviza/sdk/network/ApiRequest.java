/*
 * Volley request to SdkConfig.serverUrl that carries caller-supplied form fields and headers and
 * turns the answer body into an ApiResponse around a JSON object. Callers fill the request through
 * addParam, addParams and putParam before it is queued, because Volley reads getParams and
 * getHeaders when it sends. On success the listener runs first and the optional ResultCallback
 * second; a body that cannot be read becomes a ParseError for the error listener.
 */
package com.draviza.sdk.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draviza.sdk.SdkConfig;
import com.draviza.sdk.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A report to the Draviza server: form fields in the body, headers beside them, and a JSON
 * answer.
 */
public class ApiRequest extends Request<ApiResponse> {
    public enum HttpMethod { GET, POST }

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private final int requestType;
    private final ResultCallback callback;
    private final String logTag;
    private final Response.Listener<ApiResponse> listener;

    public ApiRequest(HttpMethod method,
                      int requestType,
                      ResultCallback callback,
                      Class<?> caller,
                      Response.Listener<ApiResponse> listener,
                      Response.ErrorListener errorListener) {
        // The URL is read here, at construction, so SdkConfig.serverUrl must be set before a
        // request is built.
        super(method == HttpMethod.POST ? Method.POST : Method.GET, SdkConfig.serverUrl, errorListener);
        this.requestType = requestType;
        this.callback = callback;
        this.logTag = caller.getSimpleName();
        this.listener = listener;
        // Reports are never answered from a cache.
        setShouldCache(false);
    }

    // A null value is left out: sessionToken and stats are null before a session.
    public void addParam(String name, Object value) {
        if (value != null) {
            // Values become their String.valueOf text, so 52.5 is sent as "52.5"; a repeated name
            // replaces the earlier value.
            params.put(name, String.valueOf(value));
        }
    }

    public void addParams(Map<String, ?> values) {
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
    }

    // Sent as a header.
    public void putParam(String name, String value) {
        headers.put(name, value);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and UTF-8 is used when none is
            // given.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Log.d(logTag, "request type " + requestType + " answered: " + body);
            return Response.success(new ApiResponse(new JSONObject(body)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Both failures reach the error listener instead of deliverResponse, so neither the
            // listener nor the callback sees a success.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ApiResponse response) {
        listener.onResponse(response);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
