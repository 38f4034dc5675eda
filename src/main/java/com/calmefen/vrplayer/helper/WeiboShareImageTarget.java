/*
 * Glide target that, once a bitmap has loaded, builds a Weibo multi-message from it and sends the
 * share request through ThirdPartShare.weiboShareApi. The full bitmap becomes the image object,
 * and a 100 by 100 scaled copy becomes the webpage thumbnail. The context is cast to BaseActivity
 * for the send, so it must be one.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

/**
 * 微博分享图片
 */
final class WeiboShareImageTarget extends SimpleTarget<Bitmap> {

    final WebpageObject webpage;

    final WeiboMultiMessage multiMessage;

    final Context context;

    WeiboShareImageTarget(WebpageObject webpage, WeiboMultiMessage multiMessage, Context context) {
        this.webpage = webpage;
        this.multiMessage = multiMessage;
        this.context = context;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

        // The true flag asks for filtered scaling. Aspect ratio is not kept, so a 200 by 100 image
        // becomes a squashed 100 by 100 square.
        Bitmap thumbnail = Bitmap.createScaledBitmap(resource, 100, 100, true); // 缩略图
        webpage.setThumbImage(thumbnail);
        multiMessage.mediaObject = webpage;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(resource);
        multiMessage.imageObject = imageObject;

        // 用transaction唯一标识一个请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds is the transaction id, so two requests built in the
        // same millisecond share one id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;

        // 发送请求消息到微博，唤起微博分享界面
        if (!ThirdPartShare.weiboShareApi.sendRequest((BaseActivity) context, request)) {
            ToastUtils.showToast(context, "启动分享失败，请检查您的网络状态");
        }

        // 释放图片占用的资源
        thumbnail.recycle();
    }

}
