// Stand-in for the Tencent QQ SDK's entry class (login, session, share): not the real SDK.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * With no test account QQ is "not installed": login is cancelled and sharing reports an error.
 * After {@link #setTestAccount} login completes with that account, user info answers with its
 * JSON, and shares complete and are kept for {@link #getLastShare()}.
 */
public class Tencent {

    private static String testOpenId;
    private static String testAccessToken;
    private static String testUserInfo;
    private static Bundle lastShare;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Test hook: gives QQ an account (null openId removes it) and forgets the last share. */
    public static void setTestAccount(String openId, String accessToken, String userInfoJson) {
        testOpenId = openId;
        testAccessToken = accessToken;
        testUserInfo = userInfoJson;
        lastShare = null;
    }

    /** The parameters of the last share that completed, or null. */
    public static Bundle getLastShare() {
        return lastShare;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Results are delivered directly by the calls, so there is nothing left to hand on here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false here, unlike the QQ SDK, which passes a login or share result on to the
        // listener and reports it handled.
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (testOpenId == null) {
            listener.onCancel();
            return 0;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", testOpenId);
            result.put("access_token", testAccessToken);
            result.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The listener runs before login returns, unlike the QQ SDK, where the result arrives
        // later through onActivityResultData.
        listener.onComplete(result);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (testOpenId == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        lastShare = new Bundle(params);
        listener.onComplete(new JSONObject());
    }

    /** Sets the access token and its lifetime in seconds. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // an unreadable lifetime leaves the session expired
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** Whether the session has an open id and an unexpired token. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)
                && System.currentTimeMillis() < expiresAt;
    }

    /** The session, as the user-info request takes it. */
    public QQToken getQQToken() {
        String userInfo = openId != null && openId.equals(testOpenId) ? testUserInfo : null;
        return new QQToken(appId, openId, accessToken, userInfo);
    }
}
