/*
 * Drives the video detail player through Robolectric's MediaPlayer shadow and a test backend rule.
 * It checks starting from a saved position, progress text, controls that hide themselves, the wake
 * lock across pause and resume, and the portrait detail view with related videos. It also covers
 * saving and handing back the position, completion and error handling, projection, interactive and
 * display modes, the play-type spinner and HD toggle, seeking, and system UI rules. Each test
 * opens the activity through Rig, which registers the media with a 100 ms prepare delay, so tests
 * idle at least 200 ms before expecting playback.
 */
package com.calmefen.vrplayer.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.calmefen.vrplayer.Backend;
import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.Ui;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util.DbHelper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String URL = "http://api.videohost.example/video/101";

    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Rig.reset();
    }

    /** projection, interactive and display mode, then the HD toggle's visibility and check. */
    private static String modes(VideoDetailActivity a) {
        View hd = a.findViewById(R.id.video_quality_toggle);
        return Arrays.asList(a.player.getProjectionMode(), a.player.getInteractiveMode(), a.player.getDisplayMode(),
                hd.getVisibility() == View.VISIBLE, ((ToggleButton) hd).isChecked()).toString();
    }

    /** Threads of scheduled executors waiting for a timed task, such as a player's progress poller. */
    private static long pollers() {
        // Counted once before a test and again after destroy: a poller thread the activity left
        // running would keep the later count above the first.
        return Thread.getAllStackTraces().values().stream().map(Arrays::toString)
                .filter(stack -> stack.contains("DelayedWorkQueue") && stack.contains("awaitNanos")).count();
    }

    @Test
    public void playsResumesAndHandsBackTheVideo() throws Exception {
        // Baseline taken before the activity exists, compared at the end of the test.
        long pollers = pollers();
        // Starts at a saved 30000 ms of 161000 ms. 161 s is shown as 02:41.
        ActivityController<VideoDetailActivity> controller = Rig.open(Rig.video(101, URL, "panoramic", 30000), 161000);
        VideoDetailActivity a = controller.get();
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.guideText.getVisibility());
        // Past the 100 ms prepare delay, so playback has begun.
        idleMainLooper(200, MILLISECONDS);
        assertEquals(STARTED, shadowOf(Rig.media).getState());
        assertEquals(161000, a.seekBar.getMax());
        assertEquals("00:30/02:41", a.timeText.getText().toString());
        // Ten seconds of looper time hide the guide text, and the progress text reaches 30 s + 10
        // s = 00:40.
        idleMainLooper(10, SECONDS);
        assertEquals(View.GONE, a.guideText.getVisibility());
        Ui.await(() -> a.timeText.getText().toString().equals("00:40/02:41"));

        View surface = ((ViewGroup) a.findViewById(R.id.video_player_container)).getChildAt(0);
        // A tap on the player surface shows the controls, which then hide again by themselves.
        Ui.tap(surface);
        assertEquals(View.VISIBLE, a.controlContainer.getVisibility());
        Ui.await(() -> a.controlContainer.getVisibility() == View.GONE);
        Ui.tap(a.playToggle);
        assertEquals(PAUSED, shadowOf(Rig.media).getState());
        Ui.tap(a.playToggle);
        assertEquals(STARTED, shadowOf(Rig.media).getState());
        // The wake lock is held while playing, released by the activity pause and taken again on
        // resume, where playback also restarts.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(STARTED, shadowOf(Rig.media).getState());

        // Back in landscape does not finish here. It turns the screen to portrait and shows the
        // detail list.
        a.onBackPressed();
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        Ui.await(() -> Ui.visibleTexts(a.listView).contains("深海珊瑚"));
        assertFalse(Ui.visibleTexts(a.listView).contains("暂无相关视频"));
        a.listView.autoRefresh();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Ui.await(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the pull-to-refresh view's delays
            return !a.listView.isRefreshing();
        });
        // Splitting the kept request text on the info path and subtracting one counts its
        // occurrences, so 2 means the first load and the refresh each asked once.
        assertEquals(2, backend.kept("requests").split("video/info\\?vid=101").length - 1);

        Ui.tap(a.playToggle); // paused: the seek bar keeps the last position reported
        long position = a.seekBar.getProgress();
        assertTrue(position >= 40000);
        controller.pause();
        // Pausing the activity saves the last reported position to the database under the video
        // URL.
        assertEquals(position, DbHelper.getDb().findById(VideoEntity.class, URL).getPosition());
        a.finish();
        // Finishing hands back RESULT_OK with the video under "curVideo", carrying the same
        // position; PlayHistoryTest reads this result.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        VideoEntity back = (VideoEntity) shadowOf(a).getResultIntent().getSerializableExtra("curVideo");
        assertEquals(position, back.getPosition());
        controller.stop().destroy();
        // Destroy must stop the activity's pollers, bringing the thread count back to the
        // baseline.
        Ui.await(() -> pollers() == pollers);
    }

    @Test
    public void completionReloadsAndErrorsShowOrReplay() throws Exception {
        // Starts from position 0 so that completion and replay can be measured from the start.
        VideoDetailActivity a = Rig.open(Rig.video(101, URL, "panoramic", 0), 161000).get();
        // -10000 plays the same video again from where it was, keeping its share content
        idleMainLooper(10, SECONDS);
        // Waits until at least 9 s have played and the share content has loaded.
        Ui.await(() -> a.seekBar.getProgress() >= 9000 && a.shareEntity != null);
        shadowOf(Rig.media).invokeErrorListener(-10000, 0);
        // The seek bar drops to 0 at once, while the replay still resumes near 9 s.
        assertEquals(0, a.seekBar.getProgress());
        idleMainLooper(200, MILLISECONDS);
        assertEquals(STARTED, shadowOf(Rig.media).getState());
        assertTrue(Rig.media.getCurrentPosition() >= 9000);
        assertNotNull(a.shareEntity);

        // 200 s runs past the 161 s duration, so playback completes. The video is marked for
        // reload, controls stay shown and the saved position is reset to 0.
        idleMainLooper(200, SECONDS);
        assertTrue(a.needsReload);
        assertEquals(View.VISIBLE, a.controlContainer.getVisibility());
        assertEquals(0, DbHelper.getDb().findById(VideoEntity.class, URL).getPosition());
        // A play tap after completion reloads the video and starts it again from the beginning.
        Ui.tap(a.playToggle);
        assertFalse(a.needsReload);
        idleMainLooper(200, MILLISECONDS);
        assertEquals(STARTED, shadowOf(Rig.media).getState());
        assertTrue(Rig.media.getCurrentPosition() < 1000);

        // 1 and -110 are MediaPlayer's unknown and timed-out error codes. 100 (server died) gets
        // the generic message.
        String[] toasts = {"ERROR_UNKNOWN", "ERROR_TIMED_OUT", "ERROR"};
        int[] codes = {1, -110, 100};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(Rig.media).invokeErrorListener(codes[i], 0);
            assertEquals(toasts[i], Ui.toast());
        }
    }

    @Test
    public void ordinaryVideoModesAndRelatedFailure() throws Exception {
        // The video info request fails, so the related list later shows the network error text.
        backend.fail("/api/video/info", 2);
        VideoDetailActivity a = Rig.open(Rig.video(301, "http://api.videohost.example/video/301", "general", 0), 60000).get();
        // A general video starts with modes 207, 2 and 101, and the HD toggle is hidden and
        // unchecked.
        assertEquals("[207, 2, 101, false, false]", modes(a));
        assertEquals(View.GONE, a.findViewById(R.id.video_play_type_spinner).getVisibility());
        View display = a.findViewById(R.id.video_display_mode_toggle);
        // The display toggle switches to 208, 3 and 102 and checks itself.
        Ui.tap(display);
        assertEquals("[208, 3, 102, false, true]", modes(a));
        // Back in landscape returns to portrait and restores the first modes.
        a.onBackPressed();
        assertEquals("[207, 2, 101, false, false]", modes(a));
        Ui.await(() -> Ui.visibleTexts(a.listView).contains("网络不给力"));
        // The fullscreen button goes back to landscape. Two display taps switch the modes and then
        // return to 207, 2 and 101.
        Ui.tap(a.findViewById(R.id.video_fullscreen_button));
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Ui.tap(display);
        Ui.tap(display);
        assertEquals("[207, 2, 101, false, false]", modes(a));
    }

    @Test
    public void playTypeSpinnerAndHdOnLocalFile() {
        // A local path with no video type shows the play-type spinner and the HD toggle.
        VideoDetailActivity a = Rig.open(Rig.video(0, "/sdcard/Movies/a.mp4", null, 0), 60000).get();
        Spinner spinner = a.findViewById(R.id.video_play_type_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals("[201, 2, 101, true, false]", modes(a));
        // The HD toggle changes only the interactive mode, from 2 to 3.
        Ui.tap(a.findViewById(R.id.video_quality_toggle));
        assertEquals("[201, 3, 101, true, true]", modes(a));
        Ui.tap(a.findViewById(R.id.video_display_mode_toggle));
        assertEquals("[201, 3, 102, true, true]", modes(a));
        // Spinner item 1 switches to 208 and 102, resets the interactive mode to 2 and hides and
        // clears HD. Selection is delivered through the looper, hence the idle.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[208, 2, 102, false, false]", modes(a));
        // After spinner item 1, the display toggle goes back to 207 and 101 rather than on to
        // another mode.
        Ui.tap(a.findViewById(R.id.video_display_mode_toggle));
        assertEquals("[207, 2, 101, false, false]", modes(a));
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[201, 2, 101, true, false]", modes(a));
        // For a local file, back finishes the activity instead of going to a portrait detail view.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void progressSeekGuideAndImmersiveRules() {
        // 3725000 ms is 62 min 5 s, shown with hours as 1:02:05.
        VideoDetailActivity a = Rig.open(Rig.video(101, URL, "panoramic", 0), 3725000).get();
        idleMainLooper(200, MILLISECONDS);
        Ui.tap(a.playToggle); // paused, so the player's own ticks stay out of the way
        SeekBar.OnSeekBarChangeListener drag = shadowOf(a.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(a.seekBar);
        a.seekBar.setProgress(90000);
        // A progress tick (what 0, arg1 5000) during a drag leaves the bar at 90000, and the time
        // text follows the bar: 01:30.
        a.progressHandler.obtainMessage(0, 5000, 0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:30/1:02:05", a.timeText.getText().toString());
        // Releasing the drag seeks the media to the bar's position.
        drag.onStopTrackingTouch(a.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90000, Rig.media.getCurrentPosition());
        // Ticks of 7000, 0 and 3725001 ms leave the bar at 7000, so 0 and anything past the
        // duration are expected to be ignored.
        for (int progress : new int[] {7000, 0, 3725001}) {
            a.progressHandler.obtainMessage(0, progress, 0).sendToTarget();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7000, a.seekBar.getProgress());

        View decor = a.getWindow().getDecorView();
        // In landscape, a system UI change that shows the bars is answered by setting full screen
        // again.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // In portrait the same change is left alone.
        a.onBackPressed();
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());

        // Opening a panoramic video a second time shows no guide text.
        VideoDetailActivity again = Rig.open(Rig.video(101, URL, "panoramic", 0), 3725000).get();
        assertEquals(View.GONE, again.guideText.getVisibility());
    }
}
