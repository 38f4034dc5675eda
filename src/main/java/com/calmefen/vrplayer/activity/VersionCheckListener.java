/*
 * Parses the version-check reply and asks MainActivity to show the update dialog when the reply
 * describes a downloadable version.
 */
package com.calmefen.vrplayer.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.calmefen.vrplayer.entity.VersionEntity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

/**
 * 版本更新回调
 */

class VersionCheckListener implements Response.Listener<String>
{
	final MainActivity activity;

	VersionCheckListener(MainActivity activity){
		this.activity = activity;
	}

	public void handleVersionResponse(String response)
	{
		try
		{
			// In each of these cases no dialog appears: the reply is not a JSON object, its status
			// is not true, or Jackson cannot map its version field. Failures are caught and
			// logged.
			JSONObject object = new JSONObject(response);
			boolean isSuccess = object.optBoolean("status", false);

			if(isSuccess)
			{
				VersionEntity entity = new ObjectMapper()
						.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
						.readValue(object.optString("version"), VersionEntity.class);
				// 检查新版本
				if(!TextUtils.isEmpty(entity.getDownloadUrl()) && entity.getDownloadUrl().startsWith("http"))
				{
					activity.showUpdateDialog(entity);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String response)
	{
		handleVersionResponse(response);
	}

}
