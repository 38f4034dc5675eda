// Stand-in for the Weibo SDK's share API factory: not the real SDK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo counts as installed only while a test account is set (SsoHandler.setTestAccount); then
 * requests are accepted and the last one is kept for {@link #getLastRequest()}.
 */
public class WeiboShareSDK {

    private static SendMultiMessageToWeiboRequest lastRequest;

    /** The last request sent while Weibo was installed, or null. */
    public static SendMultiMessageToWeiboRequest getLastRequest() {
        return lastRequest;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // The app key is ignored in this stub, unlike the Weibo SDK, which keeps it.
        return new Api();
    }

    private static class Api implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return SsoHandler.getTestAccount() != null;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return SsoHandler.getTestAccount() != null;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return SsoHandler.getTestAccount() != null;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (SsoHandler.getTestAccount() == null) {
                return false;
            }
            lastRequest = request;
            return true;
        }
    }
}
