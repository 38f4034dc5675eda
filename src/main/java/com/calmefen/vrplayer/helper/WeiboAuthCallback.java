/*
 * Receives the Weibo SSO result and passes the parsed token to handleWeiboToken, which checks it
 * and fetches the profile. A cancel or an SDK exception only shows a toast.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.os.Bundle;

import com.jalritec.base.util.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {

    final Context context;

    WeiboAuthCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Bundle values) {
        // handleWeiboToken treats a null or invalid token as a failed authorisation.
        ThirdPartAuth.handleWeiboToken(context, Oauth2AccessToken.parseAccessToken(values));
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(context, "取消登录");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        ToastUtils.showToast(context, "网络不给力");
    }
}
