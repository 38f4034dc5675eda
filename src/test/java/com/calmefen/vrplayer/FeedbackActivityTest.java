/*
 * Checks that the feedback page validates its two fields locally and posts only valid input to the
 * backend. After a post it either closes, or stays open with a toast, and it hides its loading
 * dialog in both cases.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.EditText;

import com.calmefen.vrplayer.activity.FeedbackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public Backend backend = new Backend();

    private FeedbackActivity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test; every submit in a test reuses it.
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    /** Fills the form, taps 提交 and returns the toast text that follows (waiting for an answer). */
    private String submit(String content, String contact) {
        // Clearing the last toast makes the await below wait for this submit's answer, not an
        // earlier one.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        ((EditText) activity.findViewById(R.id.et_contact)).setText(contact);
        // Forgetting earlier taps lets the header button be pressed several times within one test.
        Ui.forgetTaps();
        activity.findViewById(R.id.tv_header_right).performClick();
        Ui.await(() -> ShadowToast.getLatestToast() != null);
        return Ui.toast();
    }

    @Test
    public void goodInputIsPostedAndClosesThePage() throws Exception {
        // Whitespace-only content and a malformed contact are both stopped before any request, so
        // the server's list stays empty.
        assertEquals("内容不能为空！", submit("  ", "12345"));
        assertEquals("请输入正确的联系方式", submit("很好", "12@"));
        assertEquals("[]", backend.kept("feedback").replaceAll("\\s", ""));

        // The surrounding spaces are trimmed before posting.
        assertEquals("保存成功，谢谢您的反馈", submit(" 画面很清晰 ", "tester@mail.example"));
        JSONObject sent = new JSONArray(backend.kept("feedback")).getJSONObject(0);
        assertEquals("画面很清晰", sent.getString("content"));
        assertEquals("tester@mail.example", sent.getString("contact"));
        assertEquals("2.1.0", sent.getString("version"));
        // The os field joins brand and model with "-", then "_android" and the release number.
        assertEquals(Build.BRAND + "-" + Build.MODEL + "_android" + Build.VERSION.RELEASE, sent.getString("os"));
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverErrorShowsToastAndHidesLoading() throws Exception {
        backend.fail("/api/feedback", 1);
        // An empty contact is accepted: the request reaches the server and gets the failure
        // answer.
        assertEquals("网络不给力", submit("很好", ""));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
