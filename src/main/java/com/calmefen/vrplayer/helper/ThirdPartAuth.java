/*
 * Starts WeChat, Weibo and QQ logins and routes their results to the matching SDK callbacks. Each
 * login first needs an active network. Weibo and QQ results arrive through onWeiboActivityResult
 * and onQqActivityResult, which the hosting activity must call. From there they reach
 * handleWeiboToken or fetchQqUserInfo, which show loading and request the user's profile. The
 * listener classes then publish that profile. For WeChat, this class only sends the authorisation
 * request; nothing here receives the reply.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.content.Intent;

import com.calmefen.vrplayer.activity.LoginActivity;
import com.calmefen.vrplayer.component.weibo.WeiboUserApi;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util.ToastUtils;
import com.jalritec.base.util2.CommonUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Static entry points for WeChat, Weibo and QQ login. The WeChat and QQ handles are created on
 * first use and kept in static fields; the Weibo handler and the QQ listener are made per login.
 */
public class ThirdPartAuth {

    //Weibo
    private static SsoHandler weiboSsoHandler;
    private static IWXAPI wxApi;

    /**
     * Does nothing until loginWeibo has created a handler. After that, every result goes to the
     * handler from the latest login.
     */
    public static void onWeiboActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != weiboSsoHandler) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void loginWeChat(Context context) {
        // With no active network, nothing is created or sent.
        if (null == CommonUtils.getActiveNetworkInfo(context)) {
            ToastUtils.showToast(context, "网络不给力");
            return;
        }
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
        //判断是否安装了微信客户端
        if (!wxApi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            ToastUtils.showToast(context, "您还没有安装微信");
            return;
        }

        //第三方开发者如果没有向微信注册应用，则需要调用
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        final SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求或原样带回

        req.state = "session" + System.currentTimeMillis();
        //调用api接口，发送数据到微信
        wxApi.sendReq(req);
    }

    //AUTH
    static Tencent qqTencent;
    /**
     * Replaced on each login and on each QQ activity result, so it holds the most recent context.
     */
    private static IUiListener qqListener;

    /**
     * Only the two request codes below are handed to the SDK; any other activity result is
     * ignored.
     */
    public static void onQqActivityResult(Context context, int requestCode, int resultCode, Intent data) {

        // QQ 登录及 AppBar 的请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {

            initQqListener(context);
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    public static void handleWeiboToken(Context context, Oauth2AccessToken token) {
        // A null or invalid token shows the failure toast and fetches nothing.
        if (null != token && token.isSessionValid()) {
            ((BaseActivity) context).showLoading();

            // The uid is parsed as a long for the user API; a non-numeric uid throws
            // NumberFormatException.
            Long openIdLong = Long.parseLong(token.getUid());
            String openIdString = token.getUid();
            String accessToken = token.getToken();

            WeiboUserApi userApi = new WeiboUserApi(context, "YOUR_WEIBO_APP_KEY", token);
            userApi.getUserInfo(openIdLong, new WeiboUserInfoCallback(openIdString, accessToken, context));
        } else {
            ToastUtils.showToast(context, "授权失败");
        }
    }

    public static void fetchQqUserInfo(Context context, String openid, String accessToken) {
        // Needs qqTencent to be set, which loginQq does. The session check relies on the token
        // QqLoginListener stored just before.
        if (qqTencent.isSessionValid()) {
            ((BaseActivity) context).showLoading();
            new UserInfo(context, qqTencent.getQQToken()).getUserInfo(new QqUserInfoListener(context, openid, accessToken));
        } else {
            ToastUtils.showToast(context, "授权失败");
        }
    }

    public static void loginWeibo(Context context) {
        if (null == CommonUtils.getActiveNetworkInfo(context)) {
            ToastUtils.showToast(context, "网络不给力");
            return;
        }
        // Created with each login's context, which must be a BaseActivity, so it never holds a
        // closed screen.
        /**
         * 创建微博实例时，请务必检查以下三个参数值是否都已正确填写。
         * 创建 AuthInfo 对象，并配置需要使用的权限。
         */
        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example", "email");
        weiboSsoHandler = new SsoHandler((BaseActivity) context, authInfo);
        //判断是否安装了微博客户端
        if (!weiboSsoHandler.isWeiboAppInstalled()) {
            ToastUtils.showToast(context, "您还没有安装微博！");
            return;
        }
        //通过微博客户端 SSO 授权
        weiboSsoHandler.authorizeClientSso(new WeiboAuthCallback(context));
    }

    /**
     * The context must be a LoginActivity, since the login call below casts it.
     */
    public static void loginQq(Context context) {
        if (null == CommonUtils.getActiveNetworkInfo(context)) {
            ToastUtils.showToast(context, "网络不给力");
            return;
        }
        // 申请QQ登录
        if (null == qqTencent) {
            // Created once with the first caller's context and reused on later logins.
            qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        // all表示获取所有权限
        initQqListener(context);
        qqTencent.login((LoginActivity) context, "all", qqListener);
    }

    /**
     * Each call makes the listener anew with the given context, so results reach the current screen.
     */
    private static void initQqListener(final Context context) {
        qqListener = new QqLoginListener(context);
    }
}
