/*
 * Shares a web page entry to QQ, WeChat or Weibo. Each SDK handle is created lazily and kept in a
 * package-visible static field; QqShareRunnable and WeChatShareTarget read those fields. Every
 * path trims the content with truncateContent and picks the picture the same way. With no image
 * URL, the current screen is captured, which requires the context to be a BaseActivity. Otherwise
 * the URL is passed straight to QQ, or loaded by Glide so a target class can send later. QQ shares
 * are posted to the main thread; WeChat and Weibo send directly.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.calmefen.vrplayer.entity.ShareWebEntity;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util.ImageUtils;
import com.jalritec.base.util.Logger;
import com.jalritec.base.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;

public class ThirdPartShare {

    //QQ
    static Tencent qqTencent;
    //WeChat
    static IWXAPI wxApi;

    //Weibo
    static IWeiboShareAPI weiboShareApi;

    /**
     * Returns a fixed default text for null or empty content and cuts longer text to its first
     * 1024 chars. For example, 1500 chars become 1024, and 300 chars stay as they are.
     */
    private static String truncateContent(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "轻松在线或离线浏览精彩酷炫的360度全景视频，穿越时空来到另外一个世界";
        }
        return content.length() > 1024 ? content.substring(0, 1024) : content;
    }

    public static void shareToQq(final Context context, ShareWebEntity shareWebEntity) {
        if (null == qqTencent) {
            qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        Bundle params = new Bundle();
        params.putString("title", shareWebEntity.getTitle());
        Logger.log("ThirdPartShareUtils", String.format("onShareQQ_beforeShare: %s", shareWebEntity.getOpenUrl()));
        params.putString("targetUrl", shareWebEntity.getOpenUrl());
        params.putString("summary", truncateContent(shareWebEntity.getContent()));

        // Without an image URL, the screen is captured and saved, and its local path is sent as
        // imageLocalUrl instead of imageUrl.
        if (TextUtils.isEmpty(shareWebEntity.getImageUrl())) {
            Bitmap bitmap = ImageUtils.captureScreen((BaseActivity) context);
            String path = ImageUtils.saveBitmap(context, bitmap, "sendToQQ");
            params.putString("imageLocalUrl", path);
        } else {
            params.putString("imageUrl", shareWebEntity.getImageUrl());
        }

        // 应用名称字符串资源
        params.putString("appName", context.getResources().getString(2131165228));
        params.putInt("cflag", 2);
        params.putInt("req_type", 1);

        QqShareRunnable runnable = new QqShareRunnable(context, params);

        // post returns false when the message cannot be queued, for example while the main looper
        // is quitting. Failures during the share itself reach QqShareListener instead.
        if (!ThreadManager.getMainHandler().post(runnable)) {
            ToastUtils.showToast(context, "启动分享失败，请检查您的网络状态");
        }

    }

    /**
     * scene is passed unchanged as req.scene.
     */
    public static void shareToWeChat(Context context, ShareWebEntity shareWebEntity, int scene) {
        // Created with the first caller's context. WeChatShareTarget later sends through this same
        // field.
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
        //判断是否安装了微信客户端
        if (!wxApi.isWXAppInstalled()) {
            //提醒用户没有安装微信客户端
            ToastUtils.showToast(context, "您还没有安装微信！");
            return;
        }

        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareWebEntity.getOpenUrl();
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareWebEntity.getTitle();
        msg.description = truncateContent(shareWebEntity.getContent());

        // On the screen-capture path the request is sent at once, and both bitmaps are recycled
        // after sendReq returns.
        if (TextUtils.isEmpty(shareWebEntity.getImageUrl())) {
            Bitmap bmp = ImageUtils.captureScreen((BaseActivity) context);
            // The thumbnail is scaled to 100x100 whatever the screen's aspect ratio.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            msg.setThumbImage(thumbBmp);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "webpage" plus the millisecond time, which keeps requests apart.
            req.transaction = String.format("webpage%s", System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            // 调用api接口发送数据到微信
            if (!wxApi.sendReq(req)) {
                ToastUtils.showToast(context, "启动分享失败，请检查您的网络状态");
            }
            bmp.recycle();
            thumbBmp.recycle();
        } else {
            // Glide loads the image asynchronously, and WeChatShareTarget completes the message
            // and sends it, so this method returns before anything is sent.
            Glide.with(context)
                    .load(shareWebEntity.getImageUrl())
                    .asBitmap()
                    .into(new WeChatShareTarget(msg, scene, context));
        }

    }

    public static void shareToWeibo(Context context, ShareWebEntity shareWebEntity) {
        if (weiboShareApi == null) {
            weiboShareApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        }

        // Registration happens on every call, before either install check.
        weiboShareApi.registerApp();

        // The app must be installed and must also support the API; each failed check shows its own
        // toast.
        if (weiboShareApi.isWeiboAppInstalled()) {
            if (weiboShareApi.isWeiboAppSupportAPI()) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                TextObject textObject = new TextObject();
                // The same truncated text fills the text object, the page description and the
                // default text.
                textObject.text = truncateContent(shareWebEntity.getContent());
                weiboMessage.textObject = textObject;

                WebpageObject mediaObject = new WebpageObject();
                mediaObject.description = truncateContent(shareWebEntity.getContent());
                // A fresh GUID identifies each page object.
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = shareWebEntity.getTitle();
                mediaObject.actionUrl = shareWebEntity.getOpenUrl();
                mediaObject.defaultText = truncateContent(shareWebEntity.getContent());

                if (TextUtils.isEmpty(shareWebEntity.getImageUrl())) {
                    Bitmap bmp = ImageUtils.captureScreen((BaseActivity) context);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);

                    mediaObject.setThumbImage(thumbBmp);
                    weiboMessage.mediaObject = mediaObject;

                    // On the capture path, the full-size screenshot is attached as an image object
                    // alongside the thumbnail.
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(bmp);
                    weiboMessage.imageObject = imageObject;

                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = weiboMessage;

                    // sendRequest needs the context cast to BaseActivity; both bitmaps are
                    // recycled after it returns.
                    if (!weiboShareApi.sendRequest((BaseActivity) context, request)) {
                        ToastUtils.showToast(context, "启动分享失败，请检查您的网络状态");
                    }
                    bmp.recycle();
                    thumbBmp.recycle();
                }else {
                    // The half-built page object and message go to WeiboShareImageTarget, which
                    // Glide calls once the bitmap has loaded.
                    Glide.with(context)
                            .load(shareWebEntity.getImageUrl())
                            .asBitmap()
                            .into(new WeiboShareImageTarget(mediaObject,weiboMessage,context));
                }
            } else {
                ToastUtils.showToast(context, "微博客户端不支持SDK分享或微博客户端是非官方版本");
            }
        } else {
            ToastUtils.showToast(context, "您还没有安装微博！");
        }
    }

}
