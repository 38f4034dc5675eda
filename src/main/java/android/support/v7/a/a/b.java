/*
 * Returns a ColorStateList for a resource id. On API 23 (M) and later it defers to
 * Context.getColorStateList. On older versions it checks a per-context cache, then inflates the
 * XML with AppCompatColorStateListInflater against the context theme and caches the result, and
 * otherwise falls back to ContextCompat. Each cache entry records the configuration that was
 * current when it was stored, and a lookup drops the entry when the current configuration no
 * longer matches.
 */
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

public final class b {
    /**
     * Holds one TypedValue per thread, which isColorInt reuses. Each thread then allocates at most
     * one instance, and threads never share a mutable TypedValue.
     */
    private static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();
    /**
     * Weak keys let a context's cache go once the context is unreachable. All access holds the
     * lock object CACHES_LOCK.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> CACHES = new WeakHashMap<>(0);
    /**
     * Dedicated lock taken by both the read path and the write path, because neither WeakHashMap
     * nor SparseArray synchronizes itself.
     */
    private static final Object CACHES_LOCK = new Object();

    /**
     * Creates the thread's TypedValue on the first call and returns that same instance afterwards,
     * so a caller must finish with it before the next call on that thread overwrites it.
     */
    private static TypedValue getTypedValue() {
        TypedValue typedValue = TYPED_VALUE.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        TYPED_VALUE.set(typedValue);
        return typedValue;
    }

    private static void addColorStateListToCache(Context context, int i, ColorStateList colorStateList) {
        synchronized (CACHES_LOCK) {
            SparseArray<ColorStateListCacheEntry> sparseArray = CACHES.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                CACHES.put(context, sparseArray);
            }
            // Stores the entry under the resource id together with the configuration current at
            // this moment, which getCachedColorStateList later compares against.
            // SparseArray.append replaces any existing entry for the same id.
            sparseArray.append(i, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    /**
     * Resolution order is platform (API 23+), then cache, then own inflation, then ContextCompat.
     * Example on API 21 with a selector XML id: the first call misses the cache, inflates and
     * stores the list. A second call under the same configuration returns the cached list.
     */
    public static ColorStateList a(Context context, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(i);
        }
        ColorStateList colorStateList = getCachedColorStateList(context, i);
        if (colorStateList != null) {
            return colorStateList;
        }
        colorStateList = inflateColorStateList(context, i);
        if (colorStateList != null) {
            addColorStateListToCache(context, i, colorStateList);
            return colorStateList;
        }
        // Reached when the id is a plain color value or when inflation threw and was logged, so
        // ContextCompat resolves it instead.
        return ContextCompat.getColorStateList(context, i);
    }

    /**
     * Returns null without opening a parser when the resource is a plain color. Otherwise it
     * parses the XML, and any exception is logged and yields null.
     */
    private static ColorStateList inflateColorStateList(Context context, int i) {
        ColorStateList colorStateList = null;
        if (!isColorInt(context, i)) {
            Resources resources = context.getResources();
            XmlResourceParser xml = resources.getXml(i);
            try {
                colorStateList = AppCompatColorStateListInflater.createFromXml(resources, xml, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                // Closing in finally releases the parser whether inflation succeeded or threw.
                xml.close();
            }
        }
        return colorStateList;
    }

    /**
     * Returns null when the context has no cache, the cache is empty or no entry exists for the
     * id.
     */
    private static ColorStateList getCachedColorStateList(Context context, int i) {
        synchronized (CACHES_LOCK) {
            SparseArray<ColorStateListCacheEntry> sparseArray = CACHES.get(context);
            if (sparseArray != null) {
                if (sparseArray.size() > 0) {
                    ColorStateListCacheEntry entry = sparseArray.get(i);
                    if (entry != null) {
                        // An entry is valid only under an equal configuration. After an
                        // orientation or locale change the stale entry is removed and null is
                        // returned, so the caller inflates again.
                        if (entry.configuration.equals(context.getResources().getConfiguration())) {
                            return entry.value;
                        }
                        sparseArray.remove(i);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Passing resolveRefs as true follows references to the final value. The result is true when
     * the final type falls inside the color-int range, for example a #AARRGGBB literal.
     */
    private static boolean isColorInt(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue value = getTypedValue();
        resources.getValue(i, value, true);
        // Plain color values are not inflated as XML.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
