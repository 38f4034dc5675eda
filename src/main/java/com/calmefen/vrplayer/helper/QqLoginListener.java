/*
 * Handles the result of a QQ login. On success it stores the token and open id on ThirdPartAuth's
 * shared Tencent handle, then asks for the user's profile. Any other outcome ends in a toast.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.text.TextUtils;

import com.jalritec.base.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqLoginListener implements IUiListener {

    final Context context;

    QqLoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object object) {
        try {
            // The result is re-parsed from its string form; a JSONException falls through to the
            // busy toast at the end.
            JSONObject jsonObject = new JSONObject(object.toString());
            String openid = jsonObject.optString("openid");
            String accessToken = jsonObject.optString("access_token");
            String expiresIn = jsonObject.optString("expires_in");

            // All three fields must be non-empty. If any is missing, the return is skipped and the
            // busy toast is shown.
            if (!TextUtils.isEmpty(openid)
                    && !TextUtils.isEmpty(accessToken)
                    && !TextUtils.isEmpty(expiresIn)) {
                // The token is stored before fetchQqUserInfo runs, because that method checks that
                // the session is valid.
                ThirdPartAuth.qqTencent.setAccessToken(accessToken, expiresIn);
                ThirdPartAuth.qqTencent.setOpenId(openid);
                ThirdPartAuth.fetchQqUserInfo(context, openid, accessToken);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(context, "服务器繁忙");
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast(context, String.format("%s", uiError.b));
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(context, "取消登录");
    }
}
