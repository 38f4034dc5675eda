/*
 * A failed version check from Volley is only logged; the activity is left as it was and no dialog
 * appears.
 */
package com.calmefen.vrplayer.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionCheckErrorListener implements Response.ErrorListener
{
	final MainActivity activity;

	VersionCheckErrorListener(MainActivity activity){
		this.activity = activity;
	}

	//处理错误的Response
	@Override
	public void onErrorResponse(VolleyError volleyError)
	{
		volleyError.printStackTrace();
	}
}
