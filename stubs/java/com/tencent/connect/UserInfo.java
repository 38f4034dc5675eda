// Stand-in for the Tencent QQ SDK's user-info request: not the real SDK.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken session;

    public UserInfo(Context context, QQToken session) {
        this.session = session;
    }

    /** Requests the user info: the test account's JSON, or an error when there is none. */
    public void getUserInfo(IUiListener listener) {
        if (session == null || session.userInfo == null) {
            listener.onError(new UiError(-1, "no user info", null));
            return;
        }
        try {
            // The listener runs before getUserInfo returns, unlike the QQ SDK, which answers later
            // from a network request.
            listener.onComplete(new JSONObject(session.userInfo));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), session.userInfo));
        }
    }
}
