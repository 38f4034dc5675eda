// Stand-in for the WeChat SDK's API factory: not the real SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * WeChat is not installed unless a test calls {@link #setTestInstalled(boolean)}; then requests
 * are accepted and the last one is kept for {@link #getLastRequest()}.
 */
public class WXAPIFactory {

    private static boolean installed;
    private static BaseReq lastRequest;

    /** Test hook: makes WeChat installed or not, and forgets the last request. */
    public static void setTestInstalled(boolean isInstalled) {
        installed = isInstalled;
        lastRequest = null;
    }

    /** The last request sent while installed (SendAuth.Req or SendMessageToWX.Req), or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The app id and checkSignature are ignored here, unlike the WeChat SDK, which keeps the
        // app id.
        return new Api();
    }

    private static class Api implements IWXAPI {

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed) {
                return false;
            }
            lastRequest = req;
            return true;
        }
    }
}
