/*
 * Checks the play-history screen under Robolectric. With no rows it shows the empty hint. With 25
 * saved videos it lists them newest first, 20 at a time, and a scroll to the end loads the rest. A
 * pull-to-refresh reflects a deletion. A tapped row starts the player for a result, and the
 * position handed back appears in that row's time text.
 */
package com.calmefen.vrplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calmefen.vrplayer.Ui;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util.DbHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {
    static final String URL = "http://api.videohost.example/video/";

    @Before
    public void setUp() throws Exception {
        Rig.reset();
    }

    /**
     * Moves the shadow clock 3 s forward before draining the main looper, so that delayed posts,
     * such as the pull-to-refresh view's, are due and run.
     */
    private static void idle() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesNewestFirstAndTapPlaysWithTheReturnedPosition() throws Exception {
        PlayHistoryActivity empty = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        assertTrue(Ui.visibleTexts(empty.listView).contains("暂无观看历史"));
        for (int i = 1; i <= 25; i++) {
            // Updated date i gives v25 the latest date, so the newest-first order starts at v25.
            VideoEntity video = Rig.video(i, URL + i, "panoramic", i * 1000L);
            video.setDuration(60000);
            video.setUpdatedDate(i);
            DbHelper.getDb().saveOrUpdate(video);
        }
        PlayHistoryActivity a = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        // Only the first page of 20 out of 25 is loaded at first.
        assertEquals(20, a.videoList.size());
        assertEquals("v25", a.videoList.get(0).getTitle());
        ListView list = a.listView.getLVContent();
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The first visible item is 15 and 7 are visible, which reaches the total of 22 (header,
        // 20 rows, footer). Going idle there asks for the next page.
        scroll.onScroll(list, 15, 7, 22);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(27, list.getCount()); // the header, 25 rows and the footer
        // Position 0 is the header, so position 25 is the 25th and oldest row.
        assertEquals("v1", ((VideoEntity) list.getItemAtPosition(25)).getTitle());

        // Rows are keyed by video URL. Once v25 is deleted, the refreshed first page starts at
        // v24.
        DbHelper.getDb().deleteById(VideoEntity.class, URL + 25);
        a.listView.autoRefresh();
        idle();
        assertEquals(20, a.videoList.size());
        assertEquals("v24", a.videoList.get(0).getTitle());

        // Position 2 is the second row after the header: v24 is at 1 and v23 at 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(233, started.requestCode);
        VideoEntity played = (VideoEntity) started.intent.getSerializableExtra("curVideo");
        assertEquals("v23", played.getTitle());
        played.setPosition(42000);
        // Hands back 42000 ms of a 60000 ms video, which the row shows as 00:42/01:00.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("curVideo", played));
        idle();
        assertTrue(Ui.visibleTexts(list).contains("00:42/01:00"));
    }
}
