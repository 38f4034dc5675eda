/*
 * When a video request fails, logs the error, shows the network message both as a toast and as the
 * empty hint, and stops both pull-list spinners.
 */
package com.calmefen.vrplayer.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalritec.base.util.ToastUtils;

class RecommendVideoErrorListener implements Response.ErrorListener {

	final RecommendInfoFragment fragment;

	RecommendVideoErrorListener(RecommendInfoFragment recommendInfoFragment) {
		fragment = recommendInfoFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		ToastUtils.showToast(fragment.context, "网络不给力");
		fragment.showEmptyHint("网络不给力");
		// Both spinners are completed because either gesture may have started the request.
		fragment.pullList.refreshComplete();
		fragment.pullList.loadMoreComplete();
	}
}
