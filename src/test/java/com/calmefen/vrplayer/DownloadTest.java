/*
 * Drives the download path end to end. Rows are written straight into the download table,
 * AppDownloadService fetches them from the backend, and the UI and connectivity broadcasts start
 * the service. Each test gets a fresh server from the Backend rule and an emptied table from
 * clean(). Assertions read back the server's request log, the rows' status, EventBus progress
 * posts, notifications and the services Robolectric saw started.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.calmefen.vrplayer.activity.MainActivity;
import com.calmefen.vrplayer.activity.VideoDetailActivity;
import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.DownloadEntityHolder;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.service.AppDownloadService;
import com.jalritec.base.util.DbHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.xutils.common.util.MD5;
import org.xutils.ex.DbException;

/** Downloads: the player's button, AppDownloadService over the backend, the start on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Base of a video URL; the queued row adds /type/mp4 after the id, the same form
     * LocalTest.record writes.
     */
    private static final String URL = "http://api.videohost.example/video/";

    @Rule
    public Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Filled by onEvent only while this test object is registered on EventBus.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Both files sit in the cache folder, and their paths are the keys the rows are saved and
     * found under.
     */
    private final File first = new File(LocalTest.cacheDir(), "101.mp4");
    private final File second = new File(LocalTest.cacheDir(), "102.mp4");

    /**
     * Runs on both sides of every test because the download table and the tap clock are static and
     * would carry over into the next test.
     */
    @Before
    @After
    public void clean() throws Exception {
        LocalTest.reset();
    }

    @Subscribe
    public void onEvent(DownloadEntityHolder holder) {
        // Each entry is the path, a space and the percentage, so a finished first file gives its
        // path followed by " 100".
        events.add(holder.getDownloadEntity().getPath() + " " + holder.getDownloadEntity().getDownloadPercentage());
    }

    private static int status(File path) {
        try {
            // Rows are looked up by path. A DbException becomes an AssertionError, so callers need
            // no throws clause and a database error fails the test.
            return DbHelper.getDb().findById(DownloadEntity.class, path.getPath()).getStatus();
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    /** How often the backend was asked for the video's bytes. */
    private int requests(int video) throws Exception {
        // split with limit -1 keeps trailing empty pieces, so the piece count is always one more
        // than the matches. A log naming video/101/type/mp4 twice splits into three pieces and
        // gives 2.
        return backend.kept("requests").split("video/" + video + "/type/mp4", -1).length - 1;
    }

    private List<String> notices() {
        List<String> texts = new ArrayList<>();
        // Every notification must carry the launcher icon; only their texts are returned.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications()) {
            assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
            texts.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    private String startedService() {
        // getNextStartedService removes the intent it returns, so each call sees the next start
        // and null once none are left.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void serviceDownloadsTheQueueInTurn() throws Exception {
        LocalTest.record(first, 101, 0);
        LocalTest.record(second, 102, 0);
        EventBus.getDefault().register(this);
        try {
            // a second start while downloading opens no second chain
            Robolectric.buildService(AppDownloadService.class).create().startCommand(0, 1).startCommand(0, 2);
            // Status 2 is what record() writes for a finished row, so this waits until both files
            // are done.
            Ui.await(() -> status(first) == 2 && status(second) == 2);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(8192, first.length());
        // One request per video, with 101 asked for before 102, shows that the two start commands
        // drove a single queue.
        assertEquals(1, requests(101));
        assertEquals(1, requests(102));
        assertTrue(backend.kept("requests").indexOf("video/101") < backend.kept("requests").indexOf("video/102"));
        assertTrue(events.containsAll(Arrays.asList(first + " 100", second + " 100")));
        // A single success notice for the whole queue, not one per file.
        assertEquals(Arrays.asList("下载成功"), notices());
        assertEquals(new HashSet<>(Arrays.asList(first.getPath(), second.getPath())), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void failedDownloadWaitsForTheNextStart() throws Exception {
        // Only the first request for video 101 gets a 500, so the later retry succeeds.
        backend.fail("/video/101", 1);
        LocalTest.record(first, 101, 0);
        LocalTest.record(second, 102, 0);
        LocalTest.cacheDir().mkdirs();
        Files.write(second.toPath(), new byte[8]); // already on disk: counts as done
        ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class).create().startCommand(0, 1);
        Ui.await(() -> notices().contains("下载失败"));
        // The queue stops at the failed first file: the second row keeps status 0 too, and the
        // partial first file is removed.
        assertEquals(0, status(first));
        assertEquals(0, status(second));
        assertFalse(first.exists());

        // A new start command picks the queue up again from the failed row.
        service.startCommand(0, 2);
        Ui.await(() -> status(first) == 2 && status(second) == 2);
        assertEquals(8192, first.length());
        // Two requests for 101, the failed one and the retry; none for 102, because its file
        // already existed.
        assertEquals(2, requests(101));
        assertEquals(0, requests(102));
    }

    @Test
    public void wifiStartsTheService() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile first, then Wi-Fi, on the same app; only the Wi-Fi broadcast may start the
        // service.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper lets the broadcast be delivered before the started service is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type == ConnectivityManager.TYPE_WIFI ? AppDownloadService.class.getName() : null, startedService());
        }
    }

    @Test
    public void playerButtonQueuesTheVideo() throws Exception {
        VideoEntity video = new VideoEntity();
        video.setId(101);
        video.setVideoUrl(URL + "101");
        Intent intent = new Intent(app, VideoDetailActivity.class).putExtra("curVideo", video);
        VideoDetailActivity player = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        View button = player.findViewById(R.id.video_detail_download_button);
        button.performClick();
        assertEquals("开始下载，请稍后", Ui.toast());
        assertEquals(AppDownloadService.class.getName(), startedService());
        // The player names the file after the MD5 of the video URL, inside the cache folder.
        File path = new File(LocalTest.cacheDir(), MD5.md5(URL + "101") + ".mp4");
        DownloadEntity queued = DbHelper.getDb().findById(DownloadEntity.class, path.getPath());
        assertEquals(URL + "101/type/mp4", queued.getUrl());
        assertEquals(0, queued.getStatus());

        // a queued row is not added again: the button says how far it is
        String[] toasts = {"下载中...", "该视频已经下载完成"};
        for (int i = 0; i < 2; i++) {
            queued.setDownloadPercentage(i == 0 ? 30 : 100);
            DbHelper.getDb().saveOrUpdate(queued);
            // Spaces the clicks a second apart on the tap clock that reset() clears.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            button.performClick();
            assertEquals(toasts[i], Ui.toast());
            // At 30% the service is started again; at 100% it is not. In neither case is a second
            // row added.
            assertEquals(i == 0 ? AppDownloadService.class.getName() : null, startedService());
        }
        assertEquals(1, DbHelper.getDb().selector(DownloadEntity.class).count());
    }
}
