/*
 * Checks sharing a video from the detail header to QQ, WeChat session and timeline, and Weibo. It
 * covers the wait message before the share data loads, the message shown for each missing client
 * or account, and the title, page, summary and images each client receives. The client SDK classes
 * carry test hooks for accounts, installation and last requests, and these are cleared after every
 * test.
 */
package com.calmefen.vrplayer.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.os.Bundle;

import com.calmefen.vrplayer.Backend;
import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.Ui;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Option order as the tests use it: 0 QQ, 1 and 2 WeChat scenes 0 and 1, 3 Weibo.
     */
    static final int[] OPTIONS = {R.id.first_option, R.id.second_option, R.id.third_option, R.id.fourth_option};
    static final String SUMMARY = "雪山日出的360度全景视频";
    static final String PAGE = "http://www.app.example/video/101";

    @Rule public Backend backend = new Backend();
    VideoDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        Rig.reset();
    }

    @After
    public void tearDown() {
        // Clears every client's test account and install flag, since the hooks are static and
        // would carry into the next test.
        Tencent.setTestAccount(null, null, null);
        WXAPIFactory.setTestInstalled(false);
        SsoHandler.setTestAccount(null, null, null);
    }

    /** Taps share in the video's header, then the option. */
    private void share(int option) {
        Ui.tap(activity.findViewById(R.id.video_detail_header_share_button));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(OPTIONS[option]));
    }

    private SendMessageToWX.Req weChat(int option) {
        WXAPIFactory.setTestInstalled(true);
        share(option);
        // The WeChat request is sent after the thumbnail is ready, so the test waits for it.
        Ui.await(() -> WXAPIFactory.getLastRequest() != null);
        return (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
    }

    @Test
    public void sharesTheVideoToEachClientOrSaysWhyNot() {
        activity = Rig.open(Rig.video(101, "http://api.videohost.example/video/101", "panoramic", 0), 161000).get();
        // Leaves landscape for the portrait detail view, which holds the header's share button.
        activity.onBackPressed();
        Ui.tap(activity.findViewById(R.id.video_detail_header_share_button));
        // Until the share content has loaded, sharing only asks the user to wait.
        assertEquals("视频准备中，请稍后", Ui.toast());
        idleMainLooper(200, MILLISECONDS);
        Ui.await(() -> activity.shareEntity != null);
        // With no account or client, QQ reports a failed share start, both WeChat options report
        // WeChat missing, and Weibo reports Weibo missing.
        String[] noClient = {"启动分享失败，请检查您的网络状态", "您还没有安装微信！", "您还没有安装微信！", "您还没有安装微博！"};
        for (int i = 0; i < OPTIONS.length; i++) {
            share(i);
            assertEquals(noClient[i], Ui.toast());
        }

        Tencent.setTestAccount("openid", "token", "{}");
        share(0);
        Bundle qq = Tencent.getLastShare();
        assertEquals("雪山日出|" + PAGE + "|" + SUMMARY + "|http://api.videohost.example/cover/101",
                String.join("|", qq.getString("title"), qq.getString("targetUrl"), qq.getString("summary"), qq.getString("imageUrl")));

        // Options 1 and 2 send WeChat scenes 0 and 1 with the same message.
        for (int scene = 0; scene < 2; scene++) {
            SendMessageToWX.Req req = weChat(1 + scene);
            assertEquals(scene, req.scene);
            assertEquals("雪山日出|" + SUMMARY + "|" + PAGE, String.join("|", req.message.title, req.message.description,
                    req.message.mediaObject.webpageUrl));
            assertNotNull(req.message.thumbData);
        }

        SsoHandler.setTestAccount("uid", "token", "{}");
        // Remembers the previous request so the wait ends only once a new one arrives.
        SendMultiMessageToWeiboRequest before = WeiboShareSDK.getLastRequest();
        share(3);
        Ui.await(() -> WeiboShareSDK.getLastRequest() != before);
        WeiboMultiMessage weibo = WeiboShareSDK.getLastRequest().multiMessage;
        // Weibo gets the summary twice: as the web page description and as the text.
        assertEquals("雪山日出|" + SUMMARY + "|" + PAGE + "|" + SUMMARY, String.join("|", weibo.mediaObject.title,
                weibo.mediaObject.description, weibo.mediaObject.actionUrl, weibo.textObject.text));
        assertNotNull(weibo.mediaObject.thumbData);
        assertNotNull(weibo.imageObject.imageData);
    }
}
