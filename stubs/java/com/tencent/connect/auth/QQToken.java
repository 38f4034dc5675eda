// Stand-in for the Tencent QQ SDK's session token: not the real SDK.
package com.tencent.connect.auth;

/** The session, as the user-info request takes it. */
public class QQToken {
    public final String appId;
    public final String openId;
    public final String accessToken;
    /** The test account's user info JSON when the session is that account's, else null. */
    public final String userInfo;

    public QQToken(String appId, String openId, String accessToken, String userInfo) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.userInfo = userInfo;
    }
}
