/*
 * When a tag request fails, logs the Volley error's stack trace and lets the fragment show its
 * network-error state.
 */
package com.calmefen.vrplayer.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecommendTagErrorListener implements Response.ErrorListener {
	final RecommendFragment fragment;

	RecommendTagErrorListener(RecommendFragment recommendFragment) {
		fragment = recommendFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		fragment.showNetworkError();
	}
}
