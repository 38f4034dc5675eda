/*
 * Wraps one call to the Weibo user-profile endpoint. The constructor keeps the context, app key
 * and access token, and getUserInfo sends the token together with a user id.
 */
package com.calmefen.vrplayer.component.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Reads a Weibo user's profile with the token of the authorisation.
 */
public class WeiboUserApi {
    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken token;

    public WeiboUserApi(Context context, String appKey, Oauth2AccessToken token) {
        this.context = context;
        this.appKey = appKey;
        this.token = token;
    }

    public void getUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", String.valueOf(uid));
        params.put("access_token", token.getToken());
        // The request runs asynchronously and getUserInfo returns at once, so results and errors
        // arrive only through the listener.
        new AsyncWeiboRunner(context).requestAsync("https://api.weibo.com/2/users/show.json", params, "GET", listener);
    }
}
