/*
 * A Robolectric test of AboutActivity. It checks the version label, that two rows copy a text to
 * the clipboard while showing a toast, and that three rows start view or dial intents.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calmefen.vrplayer.activity.AboutActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private AboutActivity about;

    private String tap(int id) {
        // The shadow clock moves one second before each click, so consecutive clicks are well
        // apart in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        about.findViewById(id).performClick();
        // Returns the latest toast, a space and the first clipboard item, so one assertion checks
        // both effects of the click.
        return Ui.toast() + " "
                + ((ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText();
    }

    private String opened(int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        about.findViewById(id).performClick();
        // getNextStartedActivity returns and removes a recorded start, so each call consumes the
        // intent its own click produced.
        Intent intent = shadowOf(about).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void aboutRowsCopyOpenAndDial() {
        Ui.forgetTaps();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V2.1.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("微信公众号已复制到剪切板 calmefen_vr", tap(R.id.rl_wechat));
        assertEquals("QQ群已复制到剪切板 123456789", tap(R.id.rl_qq_group));
        assertEquals(Intent.ACTION_VIEW + " http://weibo.com/example?refer_flag=1001030101_&is_all=1", opened(R.id.rl_weibo));
        assertEquals(Intent.ACTION_VIEW + " http://www.app.example", opened(R.id.rl_website));
        assertEquals(Intent.ACTION_DIAL + " tel:13000000000", opened(R.id.rl_phone));
    }
}
