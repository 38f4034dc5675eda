/*
 * Finishes a WeChat share once Glide has loaded the remote image. It scales the bitmap to a
 * 100x100 thumbnail, attaches it to the prepared message and sends the request for the given scene
 * through ThirdPartShare's shared WeChat handle.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalritec.base.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

final class WeChatShareTarget extends SimpleTarget<Bitmap> {
    final WXMediaMessage msg;
    final int scene;
    final Context context;


    WeChatShareTarget(WXMediaMessage msg, int scene, Context context) {
        this.msg = msg;
        this.scene = scene;
        this.context = context;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Only this scaled copy is recycled after sending; the loaded bitmap is left untouched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
        msg.setThumbImage(thumbBmp);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.format("webpage%s", System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        if (!ThirdPartShare.wxApi.sendReq(req)) {
            ToastUtils.showToast(context, "启动分享失败，请检查您的网络状态");
        }
        thumbBmp.recycle();
    }
}
