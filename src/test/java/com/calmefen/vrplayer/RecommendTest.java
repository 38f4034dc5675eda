/*
 * Exercises the recommend tab of MainActivity: the tag strip and the ViewPager it keeps in step
 * with, the banner and grid that open VideoDetailActivity, and each page's pull-to-refresh list
 * with load-more. The static helpers share the screen field, which start sets to the decor view
 * and which await and assertSelectedTag then read, so start must run first in each test. Answers
 * from the backend arrive asynchronously, so tests wait for texts to appear rather than idling
 * once. count reads the backend's request log to check how often a path was asked for, and serve
 * swaps in a backend on modified data when a test needs more tags.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmefen.vrplayer.activity.MainActivity;
import com.calmefen.vrplayer.activity.VideoDetailActivity;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.fragment.RecommendFragment;
import com.jalritec.base.view.PtrListView;

import in.srain.cube.views.ptr.PtrHandler;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @Rule public Backend backend = new Backend();
    /**
     * Static so the static helpers can reach it; each start overwrites it.
     */
    static View screen;

    @Before
    public void resetTaps() {
        Ui.forgetTaps();
        // Glide keeps the first test's engine in a static; each test's app gets its own.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /**
     * Returns only once shown is visible, so the first answers have been drawn.
     */
    static MainActivity start(String shown) {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = app.getWindow().getDecorView();
        await(shown);
        return app;
    }

    static void await(String text) {
        Ui.await(() -> Ui.visibleTexts(screen).contains(text));
    }

    /** The grid cell (or other clickable parent) of the first text containing text. */
    static View cell(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if nothing matches; the parent is returned because the text sits inside the
        // clickable cell.
        return (View) found.get(0).getParent();
    }

    static long playedVideo(Activity from) {
        // Consumes the next started intent, so each call sees the activity started by the latest
        // tap.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The id of the VideoEntity passed in curVideo, for example 102 for the second banner
        // image.
        return ((VideoEntity) intent.getSerializableExtra("curVideo")).getId();
    }

    /** Swipes the list up as a finger does, giving each swipe a second for what it loads, until done holds. */
    static void scrollUntil(View list, BooleanSupplier done) throws InterruptedException {
        // At most ten swipes; the final assert fails if done still does not hold.
        for (int swipe = 0; swipe < 10 && !done.getAsBoolean(); swipe++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                // Twelve events per swipe: DOWN at 0, MOVE from 1 to 10, UP at 11.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // y falls by 8% of the height per event from 90% to 10% at i 10 and stays there
                // for UP; on a 1000 px list, from 900 to 100.
                float y = list.getHeight() * (0.9f - 0.08f * Math.min(i, 10));
                // The down time t stays fixed through the gesture while the event time advances,
                // as in a real touch stream.
                list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, list.getWidth() / 2f, y, 0));
                // 50 ms between events gives the drag a speed, and 600 ms after UP lets the scroll
                // that follows finish.
                ShadowLooper.idleMainLooper(i < 11 ? 50 : 600, TimeUnit.MILLISECONDS);
            }
            // Then up to a second of real time with idling, so a load-more answer can arrive.
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the pull-down gesture calls once released past the header. */
    static void pull(PtrListView list) {
        ((PtrHandler) ReflectionHelpers.getField(list, "mPtrHandler")).onRefreshBegin(list);
    }

    /** Grid rows in the list, without its header and footer. */
    static int rows(PtrListView list) {
        // The adapter count includes the header and footer, so a count of 7 is 5 grid rows.
        return list.getLVContent().getCount() - 2;
    }

    static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
    }

    /** Restarts the backend on the given data instead of the shipped one. */
    static Backend serve(Backend rule, JSONObject data) throws Exception {
        // The file is written under target/backend so its path can be handed to a new Backend.
        Files.write(Paths.get("target/backend/test-data.json"), data.toString().getBytes("UTF-8"));
        // The caller must stop the returned backend, as pageChangeBringsItsTagIntoTheStrip does in
        // finally.
        rule.stop();
        return new Backend("target/backend/test-data.json").start();
    }

    int count(String what) throws Exception {
        // Limit -1 keeps trailing empty parts, so n matches always give n + 1 parts; two matches
        // give 3 parts and a count of 2. what is read as a regular expression.
        return backend.kept("requests").split(what, -1).length - 1;
    }

    /**
     * Passes only if the tag is fully visible in the strip, is the only one with a visible
     * indicator and a white title, and is the pager's current page.
     */
    static void assertSelectedTag(int position) {
        RecyclerView strip = screen.findViewById(R.id.tag_list);
        LinearLayoutManager layout = (LinearLayoutManager) strip.getLayoutManager();
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() <= position);
        assertTrue(layout.findLastCompletelyVisibleItemPosition() >= position);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tag = strip.getChildAt(i);
            boolean selected = strip.getChildAdapterPosition(tag) == position;
            assertEquals(selected, tag.findViewById(R.id.selectedIndicator).getVisibility() == View.VISIBLE);
            // 0xffffffff is opaque white, so unselected tags must use any other color.
            assertEquals(selected, ((TextView) tag.findViewById(R.id.title)).getCurrentTextColor() == 0xffffffff);
        }
        assertEquals(position, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
    }

    static View page(MainActivity app, int position) {
        Fragment recommend = app.getSupportFragmentManager().getFragments().stream()
                .filter(RecommendFragment.class::isInstance).findFirst().get();
        // A FragmentPagerAdapter tags each page's fragment "android:switcher:" plus the pager id
        // and the position, which is how the page at a position is found.
        return recommend.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    @Test
    public void recreatedScreenShowsItsPagesAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and rebuilds it from saved state; the recommend tab must
        // show its grid again.
        controller.recreate();
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof RecommendFragment) {
                Ui.await(() -> Ui.visibleTexts(tab.getView()).contains("雪山日出"));
            }
        }
    }

    @Test
    public void tagsFillStripAndPagerAndTapOrSwipeSelectsOne() {
        start("雪山日出");
        RecyclerView strip = screen.findViewById(R.id.tag_list);
        // The four tags of the shipped data, in order.
        assertEquals("[精选, 风景, 游戏, 动漫]", Ui.visibleTexts(strip).toString());
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertSelectedTag(0);
        // A tap on the third tag and a pager move each change the selection, so the strip and
        // pager follow one another both ways.
        Ui.tap(strip.getChildAt(2));
        assertSelectedTag(2);
        pager.setCurrentItem(1);
        // Idling runs the work the page change posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSelectedTag(1);
    }

    @Test
    public void failedTagsShowRetryTextThatReloadsOnTap() throws Exception {
        // The first tags request fails, so the retry text shows with the strip hidden; its tap
        // asks again, making two requests in all.
        backend.fail("/api/recommend/tags", 1);
        start("网络不给力，点击刷新");
        assertFalse(screen.findViewById(R.id.tag_list).isShown());
        Ui.tap(screen.findViewById(R.id.empty));
        await("动漫");
        assertFalse(Ui.visibleTexts(screen).contains("网络不给力，点击刷新"));
        assertEquals(2, count("/api/recommend/tags"));
    }

    @Test
    public void pageChangeBringsItsTagIntoTheStrip() throws Exception {
        JSONObject data = data();
        // Appends 26 tags, ids 5 to 30, so position 25 lies well past the part of the strip shown
        // at first.
        for (int i = 5; i <= 30; i++) {
            data.getJSONArray("tags").put(new JSONObject().put("id", i).put("name", "更多标签" + i));
        }
        Backend many = serve(backend, data);
        try {
            start("雪山日出");
            ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(25);
            // A second of looper time lets the strip scroll the selected tag fully into view.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertSelectedTag(25);
        } finally {
            many.stop();
        }
    }

    @Test
    public void bannerAndGridOpenThePlayerAndAnOddRowHidesItsRightCell() {
        MainActivity app = start("雪山日出");
        // The banner's first child holds its pages; child 1 is the second banner image.
        ViewGroup banner = (ViewGroup) ((ViewGroup) page(app, 0).findViewById(R.id.banner_container)).getChildAt(0);
        ViewGroup bannerPages = (ViewGroup) banner.getChildAt(0);
        ImageView second = (ImageView) bannerPages.getChildAt(1);
        // The loaded image arrives as a TransitionDrawable, so the tap waits until it has loaded.
        Ui.await(() -> second.getDrawable() instanceof TransitionDrawable);
        Ui.tap(second);
        assertEquals(102, playedVideo(app));
        Ui.tap(cell(page(app, 0), "雪山日出"));
        assertEquals(101, playedVideo(app));

        // Selecting the third tag loads that page's grid.
        Ui.tap(((RecyclerView) screen.findViewById(R.id.tag_list)).getChildAt(2));
        await("密室逃脱");
        // The cell's parent is its row; an odd number of videos leaves the last row's right cell
        // GONE.
        View lastRow = (View) cell(page(app, 2), "密室逃脱").getParent();
        assertEquals(View.GONE, lastRow.findViewById(R.id.rightLayout).getVisibility());
    }

    @Test
    public void failedPageShowsHintAndToastUntilAPullLoadsIt() throws Exception {
        backend.fail("/api/recommend/content", 2);
        MainActivity app = start("网络不给力");
        assertEquals("网络不给力", Ui.toast());
        PtrListView list = page(app, 0).findViewById(R.id.pull);
        // The pull loads page one again, and its five rows replace the hint.
        pull(list);
        Ui.await(() -> rows(list) == 5);
        assertFalse(Ui.visibleTexts(list).contains("网络不给力"));
    }

    @Test
    public void loadMoreFollowsNextPageUntilNoMoreAndPullReloadsPageOne() throws Exception {
        MainActivity app = start("雪山日出");
        PtrListView list = page(app, 0).findViewById(R.id.pull);
        // The first scroll loads page 2, adding a row; the second reaches the no-more footer, and
        // page 3 is never asked for.
        scrollUntil(list, () -> rows(list) == 6);
        scrollUntil(list, () -> Ui.visibleTexts(list).contains("暂无更多"));
        assertEquals(1, count("page=2&size=10&tagId=1"));
        assertEquals(0, count("page=3"));

        // The pull reloads page 1 with five rows and paging starts again at 2, so page 1 and page
        // 2 have each been asked for twice.
        pull(list);
        Ui.await(() -> rows(list) == 5);
        assertEquals(2, count("page=1&size=10&tagId=1"));
        scrollUntil(list, () -> rows(list) == 6);
        assertEquals(2, count("page=2&size=10&tagId=1"));
    }
}
