package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * A cached colour state list with the configuration it was inflated under.
 */
final class c {
    final ColorStateList a;
    final Configuration b;

    c(ColorStateList colorStateList, Configuration configuration) {
        a = colorStateList;
        b = configuration;
    }
}
