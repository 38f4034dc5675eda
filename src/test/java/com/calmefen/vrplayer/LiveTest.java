/*
 * Tests the live tab of the main screen against the backend, reusing RecommendTest's helpers to
 * start the app, wait for text, and pull and scroll lists. To change the served data, a test edits
 * the JSON from RecommendTest.data() and serves it through a second backend. It stops that backend
 * in a finally block, which hands routing back to the rule's backend.
 */
package com.calmefen.vrplayer;

import static com.calmefen.vrplayer.RecommendTest.await;
import static com.calmefen.vrplayer.RecommendTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.calmefen.vrplayer.activity.LiveInformationActivity;
import com.calmefen.vrplayer.activity.MainActivity;
import com.jalritec.base.view.PtrListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void resetTaps() {
        new RecommendTest().resetTaps();
    }

    /**
     * Static so other tests can open this tab. It starts on the recommend tab, taps the live tab
     * and waits until the given text is shown.
     */
    static MainActivity openLiveTab(String shown) {
        MainActivity app = RecommendTest.start("推荐");
        Ui.tap(app.findViewById(R.id.rl_tab_live));
        await(shown);
        return app;
    }

    @Test
    public void liveTabShowsCoverRecommendAndListAndItsLinksOpen() {
        MainActivity app = openLiveTab("精彩推荐");
        assertTrue(Ui.visibleTexts(screen).containsAll(java.util.Arrays.asList("山&海", "星空延时", "稻田四季", "密室逃脱", "直播列表")));
        ImageView cover = screen.findViewById(R.id.live_info);
        // The cover counts as loaded once its drawable has become a TransitionDrawable.
        Ui.await(() -> cover.getDrawable() instanceof TransitionDrawable);
        Ui.tap(RecommendTest.cell(screen.findViewById(R.id.grid_recommend), "稻田四季"));
        // The grid cell with this title must play video 205 from the served data.
        assertEquals(205, RecommendTest.playedVideo(app));

        Ui.tap(cover);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveInformationActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent is replayed into a new activity by hand, because Robolectric records
        // started activities without launching them.
        LiveInformationActivity contacts = Robolectric.buildActivity(LiveInformationActivity.class, started).setup().get();
        Ui.tap(contacts.findViewById(R.id.btn_business_email));
        started = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("mailto:sales@company.example", started.getDataString());
        Ui.tap(contacts.findViewById(R.id.btn_phone));
        started = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:13000000000", started.getDataString());
    }

    @Test
    public void failureHintThenPullLoadsAndMorePagesAppendUntilNoMore() throws Exception {
        // Only the first live content request fails, so the pull that follows loads.
        backend.fail("/api/live/content", 1);
        openLiveTab("网络不给力");
        assertEquals("网络不给力", Ui.toast());
        PtrListView list = screen.findViewById(R.id.live_list);
        RecommendTest.pull(list);
        await("精彩推荐");
        assertFalse(Ui.visibleTexts(screen).contains("网络不给力"));
        // Scrolling pulls in a second page until six rows show, then goes on until the no-more
        // footer appears.
        RecommendTest.scrollUntil(list, () -> RecommendTest.rows(list) == 6);
        RecommendTest.scrollUntil(list, () -> Ui.visibleTexts(list).contains("暂无更多"));
        // Paging stops after page 2 of size 10, and a third page is never requested.
        assertTrue(backend.kept("requests").contains("live/content?page=2&size=10"));
        assertFalse(backend.kept("requests").contains("page=3"));
    }

    @Test
    public void liveWithoutRecommendStillListsVideos() throws Exception {
        JSONObject data = RecommendTest.data();
        data.getJSONObject("live").remove("recommend");
        // Started on top of the rule's backend, it takes over the app's hosts until it is stopped.
        Backend noRecommend = RecommendTest.serve(backend, data);
        try {
            openLiveTab("直播列表");
            PtrListView list = screen.findViewById(R.id.live_list);
            // Without a recommend block the list still fills, here with five rows.
            Ui.await(() -> RecommendTest.rows(list) == 5);
        } finally {
            noRecommend.stop();
        }
    }

    @Test
    public void emptyLiveHidesRecommendAndShowsNoReplayHint() throws Exception {
        JSONObject data = RecommendTest.data();
        data.getJSONObject("live").put("recommend", new JSONArray()).put("videos", new JSONArray());
        Backend empty = RecommendTest.serve(backend, data);
        try {
            openLiveTab("暂无回放");
            // With both arrays empty, the recommend area is hidden and the no-replay hint shows
            // instead.
            assertFalse(screen.findViewById(R.id.recommend_layout).isShown());
        } finally {
            empty.stop();
        }
    }
}
