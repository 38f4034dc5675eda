// Stand-in for the Weibo SDK's single sign-on handler: not the real SDK.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Weibo is not installed unless a test calls {@link #setTestAccount}; then authorisation
 * completes at once with that account.
 */
public class SsoHandler {

    private static TestAccount testAccount;

    /** Test hook: gives Weibo an account (a null uid removes it). */
    public static void setTestAccount(String uid, String accessToken, String userInfoJson) {
        testAccount = uid == null ? null : new TestAccount(uid, accessToken, userInfoJson);
    }

    /** The account a test gave, or null; the user-info request answers from its userInfoJson. */
    public static TestAccount getTestAccount() {
        return testAccount;
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public boolean isWeiboAppInstalled() {
        return testAccount != null;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        TestAccount account = testAccount;
        if (account == null) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", account.uid);
        values.putString("access_token", account.accessToken);
        values.putString("expires_in", "2592000");
        // The listener runs before authorizeClientSso returns, unlike the Weibo SDK, where the
        // result arrives later through authorizeCallBack.
        listener.onComplete(values);
    }

    /** Authorisation answers directly, so there is nothing left to hand on here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    public static class TestAccount {
        public final String uid;
        public final String accessToken;
        public final String userInfoJson;

        TestAccount(String uid, String accessToken, String userInfoJson) {
            this.uid = uid;
            this.accessToken = accessToken;
            this.userInfoJson = userInfoJson;
        }
    }
}
