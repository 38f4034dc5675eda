package android.support.v7.a.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Loads color state lists for a context. Below API 23 it inflates them itself and caches them per
 * context.
 */
public final class b {
    /**
     * One reusable TypedValue per thread avoids an allocation on each lookup.
     */
    private static final ThreadLocal<TypedValue> a_3 = new ThreadLocal<>();
    /**
     * Weak keys let a context's cache go once the context is unreachable. All access holds the
     * lock object c.
     */
    private static final WeakHashMap<Context, SparseArray<c>> b = new WeakHashMap<>(0);
    private static final Object c = new Object();

    private static TypedValue a() {
        TypedValue typedValue = a_3.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        a_3.set(typedValue);
        return typedValue;
    }

    private static void a(Context context, int i, ColorStateList colorStateList) {
        synchronized (c) {
            SparseArray<c> sparseArray = b.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                b.put(context, sparseArray);
            }
            // The configuration is stored with the entry so later lookups can detect a change.
            sparseArray.append(i, new c(colorStateList, context.getResources().getConfiguration()));
        }
    }

    /**
     * API 23 and up defers to the framework. Below that it tries the cache, then its own inflation
     * (cached on success), then ContextCompat.
     */
    public static ColorStateList a(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList colorStateList = c(context, i);
        if (colorStateList != null) {
            return colorStateList;
        }
        colorStateList = b(context, i);
        if (colorStateList != null) {
            a(context, i, colorStateList);
            return colorStateList;
        }
        return ContextCompat.getColorStateList(context, i);
    }

    private static ColorStateList b(Context context, int i) {
        ColorStateList colorStateList = null;
        if (!d(context, i)) {
            Resources resources = context.getResources();
            XmlResourceParser xml = resources.getXml(i);
            try {
                colorStateList = a.a(resources, xml, context.getTheme());
            } catch (Exception e) {
                // Any parse failure returns null so the caller falls back to the framework.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                xml.close();
            }
        }
        return colorStateList;
    }

    private static ColorStateList c(Context context, int i) {
        synchronized (c) {
            SparseArray<c> sparseArray = b.get(context);
            if (sparseArray != null) {
                if (sparseArray.size() > 0) {
                    c entry = sparseArray.get(i);
                    if (entry != null) {
                        // An entry made under a different configuration is dropped and null is
                        // returned, forcing a fresh inflation.
                        if (entry.b.equals(context.getResources().getConfiguration())) {
                            return entry.a;
                        }
                        sparseArray.remove(i);
                    }
                }
            }
            return null;
        }
    }

    private static boolean d(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue value = a();
        resources.getValue(i, value, true);
        // Types 28 to 31 are the TypedValue color-int range. Plain color values are not inflated
        // as XML.
        return value.type >= 28 && value.type <= 31;
    }
}
