// Stand-in for the Weibo SDK's request runner: not the real SDK. The Weibo server is a sign-in
// service that is not rebuilt: a user-info request is answered from the account a test set with
// SsoHandler.setTestAccount when uid and token match, and refused otherwise.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        SsoHandler.TestAccount account = SsoHandler.getTestAccount();
        if (account != null && account.uid.equals(params.values.get("uid"))
                && account.accessToken.equals(params.values.get("access_token"))) {
            // Answered at once with no network call, ignoring url and httpMethod, unlike the Weibo
            // SDK's background request.
            listener.onComplete(account.userInfoJson);
        } else {
            listener.onWeiboException(new WeiboException("auth failed"));
        }
    }
}
