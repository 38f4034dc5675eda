/*
 * Turns the Weibo user-info response into a ThirdPartUserEntity and posts it on the default
 * EventBus inside a ThirdPartUserRef. The uid and token come from handleWeiboToken. An empty
 * response, one that WeiboUser.parse cannot read, or an SDK exception shows a toast and hides the
 * loading indicator, which requires the context to be a BaseActivity.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.text.TextUtils;

import com.calmefen.vrplayer.component.weibo.WeiboUser;
import com.calmefen.vrplayer.entity.ThirdPartUserEntity;
import com.calmefen.vrplayer.entity.ThirdPartUserRef;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util.ToastUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.greenrobot.eventbus.EventBus;

final class WeiboUserInfoCallback implements RequestListener {
    final String openId;
    final String token;
    final Context context;

    WeiboUserInfoCallback(String openId, String token, Context context) {
        this.openId = openId;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onComplete(String response) {
        // A null or empty response shows the busy toast and goes no further.
        if (!TextUtils.isEmpty(response)) {
            WeiboUser weiboUser = WeiboUser.parse(response);
            if (null != weiboUser) {
                ThirdPartUserEntity userEntity = new ThirdPartUserEntity();
                // The full response text is kept as the user info.
                userEntity.setUserInfo(response);
                userEntity.setOpenId(openId);
                userEntity.setToken(token);
                userEntity.setPlatform("Sina");
                // Gender is 1 only for exactly "m"; null or any other value, such as "f", gives 0.
                if (null != weiboUser.gender && weiboUser.gender.equals("m")) {
                    userEntity.setGender(1);
                } else {
                    userEntity.setGender(0);
                }
                // An empty screen name falls back to a fixed default name.
                userEntity.setNickname(TextUtils.isEmpty(weiboUser.screenName) ? "微博用户" : weiboUser.screenName);
                userEntity.setAvatarUrl(weiboUser.avatarUrl);

                ThirdPartUserRef ref = new ThirdPartUserRef();
                ref.setUser(userEntity);
                EventBus.getDefault().post(ref);
            } else {
                // When parsing yields null, the raw response itself is shown in the toast.
                ToastUtils.showToast(context, String.format("%s", response));
                ((BaseActivity) context).hideLoading();
            }
        } else {
            ToastUtils.showToast(context, "服务器繁忙");
            ((BaseActivity) context).hideLoading();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        ToastUtils.showToast(context, e.getMessage());
        ((BaseActivity) context).hideLoading();
    }
}
