/*
 * Helpers the Robolectric tests share for reading and driving the UI: collecting the texts shown
 * under a view, tapping past the app's fast-click checks, reading the latest toast, and idling the
 * main looper until a condition holds. tap and forgetTaps work together on CommonUtils' static
 * click times, which those checks compare with the clock. forgetTaps moves the times far into the
 * past, and tap advances the clock a second before each click.
 */
package com.calmefen.vrplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalritec.base.util2.CommonUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: the texts a person sees, and waiting for answers from the backend stand-in. */
public final class Ui {
    private Ui() {
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole; empty texts are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first, so texts come in layout order, which the tests' list comparisons
                // rely on.
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps a view a second after the last tap, so that the fast-click checks let it through. */
    public static void tap(View view) {
        // Only the shadow clock moves, so app code reading SystemClock sees a second pass while
        // real time does not.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Idling runs what the click posted, so callers can check the result straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (ToastUtils shows it in a TextView), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Runs the main looper until done holds, for up to ten seconds. */
    public static void await(BooleanSupplier done) {
        // The limit is real time so background threads have time to answer while the looper is
        // idled every 20 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /**
     * Forgets the tap times CommonUtils' fast-click checks keep from earlier tests: each test's
     * clock starts again from the same time, so a tap would otherwise look too soon after them.
     */
    public static void forgetTaps() {
        try {
            for (String name : new String[] {"lastClickTime", "lastDoubleClickTime"}) {
                Field field = CommonUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                // The fields are static, hence the null target; -10000 lies ten seconds before
                // clock zero, so the first tap in a test always lands well after it.
                field.setLong(null, -10_000);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
