/*
 * Turns the QQ profile response into a ThirdPartUserEntity and posts it on the default EventBus,
 * wrapped in a ThirdPartUserRef. The open id and token come from the constructor, not from the
 * response. An error, a cancel or any exception while building the entity shows a toast and hides
 * the loading indicator that fetchQqUserInfo showed. This requires the context to be a
 * BaseActivity.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.text.TextUtils;

import com.calmefen.vrplayer.entity.ThirdPartUserEntity;
import com.calmefen.vrplayer.entity.ThirdPartUserRef;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {
    final Context context;
    final String openId;
    final String token;

    QqUserInfoListener(Context context, String openId, String token) {
        this.context = context;
        this.openId = openId;
        this.token = token;
    }

    @Override
    public void onComplete(Object object) {
        try {
            // A result that is not a JSONObject throws ClassCastException here, which the catch
            // below handles.
            JSONObject jsonObject = (JSONObject) object;
            ThirdPartUserEntity userEntity = new ThirdPartUserEntity();
            // The whole response text is kept as the user info.
            userEntity.setUserInfo(object.toString());
            userEntity.setOpenId(openId);
            userEntity.setToken(token);
            userEntity.setPlatform("QQ");
            // Gender becomes 1 only for that exact value; a missing or different value gives 0.
            if (jsonObject.optString("gender", "").equals("男")) {
                userEntity.setGender(1);
            } else {
                userEntity.setGender(0);
            }
            String nickName = jsonObject.optString("nickname", "");
            // An empty or missing nickname falls back to a fixed default name.
            userEntity.setNickname(TextUtils.isEmpty(nickName) ? "QQ用户" : nickName);
            userEntity.setAvatarUrl(jsonObject.optString("figureurl_qq_2", ""));

            ThirdPartUserRef ref = new ThirdPartUserRef();
            ref.setUser(userEntity);
            EventBus.getDefault().post(ref);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "服务器繁忙");
            ((BaseActivity) context).hideLoading();
        }
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast(context, String.format("%s", uiError.b));
        ((BaseActivity) context).hideLoading();
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(context, "取消登录");
        ((BaseActivity) context).hideLoading();
    }
}
