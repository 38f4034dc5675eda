/*
 * Completes a third-party login once the server replies. A reply containing the text true stores
 * the login flag, nickname and avatar URL in shared preferences. It then posts the user to
 * EventBus inside a ThirdPartUserHolder and closes the activity. Any other reply, or an exception
 * along the way, hides the loading indicator and shows a server-busy toast.
 */
package com.calmefen.vrplayer.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.calmefen.vrplayer.entity.ThirdPartUserEntity;
import com.calmefen.vrplayer.entity.ThirdPartUserHolder;
import com.jalritec.base.util.SpUtils;
import com.jalritec.base.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class LoginSuccessListener implements Response.Listener<String>
{

	final LoginActivity activity;
	final ThirdPartUserEntity entity;

	LoginSuccessListener(LoginActivity activity, ThirdPartUserEntity entity){
		this.activity = activity;
		this.entity = entity;
	}

	//处理成功的Response
	public void handleLoginResponse(String response)
	{
		try
		{
			// This is a substring test, so a reply holding true anywhere counts as success.
			if(!TextUtils.isEmpty(response) && response.contains("true"))
			{
				SpUtils.putBoolean(activity.context, "login_status", true);
				SpUtils.putString(activity.context, "nickname", entity.getNickname());
				SpUtils.putString(activity.context, "avatar_url", entity.getAvatarUrl());

				ThirdPartUserHolder holder = new ThirdPartUserHolder();
				holder.setUser(entity);
				EventBus.getDefault().post(holder);

				ToastUtils.showToast(activity.context, "登录成功");
				activity.hideLoading();
				activity.finish();
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		activity.hideLoading();
		ToastUtils.showToast(activity.context, "服务器繁忙");
	}

	@Override
	public void onResponse(String response)
	{
		handleLoginResponse(response);
	}
}
