/*
 * Handles a failed feedback request from Volley by logging the error, showing a network toast on
 * the activity's context and hiding the activity's loading indicator.
 */
package com.calmefen.vrplayer.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalritec.base.util.ToastUtils;

class FeedbackErrorListener implements Response.ErrorListener
{
	final FeedbackActivity activity;

	FeedbackErrorListener(FeedbackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError)
	{
		volleyError.printStackTrace();
		ToastUtils.showToast(activity.context, "网络不给力");
		activity.hideLoading();
	}
}
