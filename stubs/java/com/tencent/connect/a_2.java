// Stand-in for the Tencent QQ SDK's user-info request (kept under the name the app calls): not the real SDK.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private final Tencent.Session session;

    public a_2(Context context, Tencent.Session session) {
        this.session = session;
    }

    /** Requests the user info: the test account's JSON, or an error when there is none. */
    public void a(IUiListener listener) {
        if (session == null || session.userInfo == null) {
            listener.onError(new UiError(-1, "no user info", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject(session.userInfo));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), session.userInfo));
        }
    }
}
