/*
 * Handles a failed login request from Volley by logging the error, hiding the activity's loading
 * indicator and showing a network toast.
 */
package com.calmefen.vrplayer.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalritec.base.util.ToastUtils;

//字符串类型的错误处理Response
class LoginErrorListener implements Response.ErrorListener
{
	final LoginActivity activity;

	LoginErrorListener(LoginActivity activity){
		this.activity = activity;
	}

	//处理错误的Response
	@Override
	public void onErrorResponse(VolleyError volleyError)
	{
		volleyError.printStackTrace();
		activity.hideLoading();
		ToastUtils.showToast(activity.context, "网络不给力");
	}
}
