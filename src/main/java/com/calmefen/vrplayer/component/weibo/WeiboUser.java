/*
 * Maps a user-info JSON answer into three public string fields, or returns null when the answer
 * does not fit.
 */
package com.calmefen.vrplayer.component.weibo;

import org.json.JSONObject;

/**
 * The fields of a Weibo user-info answer that the login uses.
 */
public class WeiboUser {
    public String screenName;
    public String gender;
    public String avatarUrl;

    /**
     * null when the text is not a user object.
     */
    public static WeiboUser parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Text that is not JSON at all also yields null, through the catch below.
            if (!object.has("screen_name")) {
                return null;
            }
            WeiboUser user = new WeiboUser();
            // optString gives an empty string, not null, when gender or avatar_large is missing.
            user.screenName = object.optString("screen_name");
            user.gender = object.optString("gender");
            user.avatarUrl = object.optString("avatar_large");
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
