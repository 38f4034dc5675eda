/*
 * Exercises two library pieces inside Robolectric. The first is PtrWebView's embedded web view and
 * its pull-to-refresh header, driven by synthetic touch events; the second is an appcompat color
 * state list read from a selector resource.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.jalritec.base.view.PtrWebView;

import im.delight.android.webview.AdvancedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static void touch(PtrWebView view, int action, float y) {
        // Every event has down time 0 and x = 100; only the y position changes between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void ptrWebViewHoldsAConfiguredWebViewAndPullsToRefresh() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code rather than inflated, so the inflation callback has to be called by hand.
        PtrWebView view = new PtrWebView(activity);
        // what a layout's inflater calls once the view is made: the frame takes its header and content
        ReflectionHelpers.callInstanceMethod(view, "onFinishInflate");
        activity.setContentView(view);
        // Idling lets the layout work posted by setContentView finish before the content is read.
        shadowOf(Looper.getMainLooper()).idle();

        AdvancedWebView web = view.getWVContent();
        assertSame(web, view.getContentView());
        WebSettings settings = web.getSettings();
        // The web view must come with JavaScript, DOM storage and database enabled, and with the
        // default cache mode.
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getDatabaseEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        web.loadUrl("http://www.app.example/");
        assertEquals("http://www.app.example/", shadowOf(web).getLastLoadedUrl());

        TextView tips = view.getHeaderView().findViewById(R.id.tv_refresh_tips);
        touch(view, MotionEvent.ACTION_DOWN, 10);
        // A 50 px pull, from y 10 to y 60, still shows the first hint.
        touch(view, MotionEvent.ACTION_MOVE, 60);
        assertEquals("下拉刷新", tips.getText().toString());
        // Pulling on to y 600 switches the hint to the release text.
        touch(view, MotionEvent.ACTION_MOVE, 600);
        assertEquals("释放刷新", tips.getText().toString());
        // Lifting at that distance starts the refresh.
        touch(view, MotionEvent.ACTION_UP, 600);
        assertEquals("正在刷新", tips.getText().toString());
        // past the 500 ms loading minimum (wall time in the library); not idled: the header's scroll
        // reposts itself until the clock moves
        Thread.sleep(600);
        // Once the minimum has passed, completing shows the success tip at once.
        view.refreshComplete();
        assertEquals("刷新成功", tips.getText().toString());
    }

    @Test
    public void appCompatColorStateListOfASelector() {
        Context context = RuntimeEnvironment.getApplication();
        ColorStateList list = android.support.v7.a.a.b.a(context, android.support.v7.appcompat.R.color.abc_primary_text_material_light);
        // The enabled state maps to the default text color, and an empty state set maps to the
        // disabled color.
        assertEquals(context.getColor(android.support.v7.appcompat.R.color.primary_text_default_material_light),
                list.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(context.getColor(android.support.v7.appcompat.R.color.primary_text_disabled_material_light),
                list.getColorForState(new int[0], 0));
    }
}
