/*
 * Holds one process-wide Volley queue. init creates it on the first call, and later calls keep
 * that queue. addToQueue must only run after init.
 */
package com.jalritec.base.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        if (null == requestQueue) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    public static void addToQueue(Request<?> request) {
        // Every queued request gets a 30 s timeout with one retry, overriding the 20 s policy set
        // by the request constructors.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(request);
    }
}
