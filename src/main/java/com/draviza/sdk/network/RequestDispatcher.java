/*
 * Lazily created singleton that owns one Volley RequestQueue; enqueue tags each request and adds
 * it to that queue, which sends it.
 */
package com.draviza.sdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole application, which every report goes through.
 */
public class RequestDispatcher {
    private static RequestDispatcher instance;

    private final RequestQueue queue;

    private RequestDispatcher(Context context) {
        // The queue is built once, from the first caller's application context; later callers'
        // contexts are ignored.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestDispatcher getInstance(Context context) {
        if (instance == null)
            instance = new RequestDispatcher(context);
        return instance;
    }

    public void enqueue(Request<?> request, String tag) {
        request.setTag(tag);
        queue.add(request);
    }
}
