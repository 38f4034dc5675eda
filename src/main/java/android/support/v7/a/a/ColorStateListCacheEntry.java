/*
 * Holds an inflated ColorStateList together with the Configuration it was inflated under. Both
 * fields are final and are set only by the constructor.
 */
package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * A cached colour state list with the configuration it was inflated under.
 */
final class ColorStateListCacheEntry {
    final ColorStateList value;
    final Configuration configuration;

    ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
        value = colorStateList;
        this.configuration = configuration;
    }
}
