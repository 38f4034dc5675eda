/*
 * Maps the four options of a share dialog to share calls, each given the activity and its current
 * shareEntity.
 */
package com.calmefen.vrplayer.activity;

import com.calmefen.vrplayer.dialog.OptionListener;
import com.calmefen.vrplayer.helper.ThirdPartShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * The share dialog's options in order: QQ, WeChat friend, WeChat moments, Weibo.
 */
class ShareMenuListener implements OptionListener {
    final VideoDetailActivity activity;

    ShareMenuListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOption() {
        // shareEntity is read at tap time, so the value the last detail response stored is the one
        // that gets shared.
        ThirdPartShare.shareToQq(activity, activity.shareEntity);
    }

    @Override
    public void onSecondOption() {
        // The scene constant is the only difference from the next option: WXSceneSession sends to
        // a chat and WXSceneTimeline posts to moments.
        ThirdPartShare.shareToWeChat(activity, activity.shareEntity, SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    public void onThirdOption() {
        ThirdPartShare.shareToWeChat(activity, activity.shareEntity, SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public void onFourthOption() {
        ThirdPartShare.shareToWeibo(activity, activity.shareEntity);
    }
}
