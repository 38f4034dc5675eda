/*
 * Starts MainActivity against a backend started per test, optionally on a rewritten copy of the
 * shipped data file, and checks tab switching, the version-check dialog and leaving on a double
 * back press. start brings the backend up before the activity so the version check made on
 * creation has something to answer it, and tearDown stops it, so every test must call start.
 * Delays inside the app are driven by advancing the main looper's clock, while the real sleeps
 * give the backend's answers time to arrive.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calmefen.vrplayer.activity.FeedbackActivity;
import com.calmefen.vrplayer.activity.MainActivity;
import com.calmefen.vrplayer.fragment.RecommendFragment;
import com.jalritec.base.dialog.TwoButtonDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Created in start rather than as a rule because the update tests need it started on their own
     * data file.
     */
    private Backend backend;
    private MainActivity activity;

    @Before
    public void setUp() {
        Ui.forgetTaps();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Hands data to Backend unchanged: null in most tests, the path of a rewritten data file from
     * startWithNewVersion.
     */
    private void start(String data) throws Exception {
        backend = new Backend(data).start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int id) {
        Ui.tap(activity.findViewById(id));
    }

    /**
     * Only fragments placed in main_frame count as tabs; the fragment manager can hold others.
     */
    private List<Fragment> tabFragments() {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_frame) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    @Test
    public void tabsAddEachFragmentOnceThenShowOrHide() throws Exception {
        start(null);
        // At launch only the recommend tab has been added.
        assertTrue(tabFragments().size() == 1 && tabFragments().get(0) instanceof RecommendFragment);
        // Every tab is visited and mine twice, so the second visit must reuse its fragment instead
        // of adding one.
        for (int id : new int[]{R.id.rl_tab_live, R.id.rl_tab_local, R.id.rl_tab_mine, R.id.rl_tab_recommend, R.id.rl_tab_mine}) {
            tap(id);
        }
        tap(R.id.rl_tab_recommend);
        List<Fragment> fragments = tabFragments();
        // Four tabs give four fragments, and only the first in the list, the recommend tab, is
        // visible.
        assertEquals(4, fragments.size());
        for (Fragment f : fragments) {
            assertEquals(f == fragments.get(0), !f.isHidden());
        }
        assertEquals(activity.getResources().getColor(R.color.L_blue), ((TextView) activity.findViewById(R.id.tv_tab_recommend)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.grey), ((TextView) activity.findViewById(R.id.tv_tab_mine)).getCurrentTextColor());
        // the data's version is the app's own: no update dialog
        Ui.await(() -> {
            try {
                // The app reports its version as 2.1.0, the same as the shipped data, so no dialog
                // is expected.
                return backend.kept("requests").contains("/api/version/check?os=android&ver=2.1.0");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // A real pause lets the version answer arrive and idling runs its callback, so a dialog
        // would exist by the check below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
    }

    /** Starts the app on a copy of the data: version 9.0.1, enforce as given, the description's line break as the text "\\n". */
    private TwoButtonDialog startWithNewVersion(boolean enforce) throws Exception {
        // Works on a copy in a temporary folder so the shipped file is left as it is.
        File data = temp.newFile("data.json");
        // The third replace doubles the backslash before n, so the JSON carries a backslash and n
        // as text, which the dialog must show as a real line break.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"2.1.0\"", "\"9.0.1\"").replace("\"enforce\": false", "\"enforce\": " + enforce)
                .replace("回放\\n", "回放\\\\n");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        start(data.getPath());
        Ui.await(() -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        return (TwoButtonDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsUpdateDialogAndConfirmOpensDownload() throws Exception {
        TwoButtonDialog dialog = startWithNewVersion(false);
        List<String> texts = Ui.visibleTexts(dialog.getWindow().getDecorView());
        // Title, description with its line break, then the left and right buttons in that order.
        assertEquals(Arrays.asList("下载新版本 9.0.1", "1. 新增直播回放\n2. 修复已知问题", "取消", "确认"), texts);
        // tv_right is the confirm button; it opens the download URL with ACTION_VIEW and closes
        // the dialog.
        dialog.findViewById(R.id.tv_right).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL is taken from the data as it stands.
        assertEquals("http://api.app.example/download/vrplayer-2.1.0.apk", view.getDataString());
        assertFalse(dialog.isShowing());
        // A further second of looper time shows that confirming a non-enforced update does not
        // close the app.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void enforcedUpdateClosesAllActivitiesHalfASecondAfterTheDialog() throws Exception {
        TwoButtonDialog dialog = startWithNewVersion(true);
        // tv_left is the cancel button; with enforce true even cancelling leads to closing.
        dialog.findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close is posted 500 ms after the click: 400 ms leaves the activity open and 100 ms
        // more finishes it.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsLeaves() throws Exception {
        start(null);
        // A second open activity shows that leaving finishes every activity and not only
        // MainActivity.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("再按一次，退出应用", Ui.toast());
        // A real 1.6 s pause outlasts the 1.5 s window, so the next press counts as a first press
        // again.
        Thread.sleep(1600);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing() && feedback.isFinishing());
    }
}
