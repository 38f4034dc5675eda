/*
 * Static string and boolean accessors over a single preferences file. Each call looks up the
 * preferences again through the given context, and each write returns the result of its own
 * commit.
 */
package com.jalritec.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All methods use the private preferences file "CalmeFen". Writes use commit, which blocks and
 * returns whether it succeeded.
 */
public class SpUtils {
    public static boolean clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CalmeFen", Context.MODE_PRIVATE).edit();
        // Removes every key in the file, including keys written by any other code that uses the
        // same file name.
        editor.clear();
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CalmeFen", Context.MODE_PRIVATE).edit();
        // A null value removes the key, as SharedPreferences.Editor.putString defines.
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CalmeFen", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences("CalmeFen", Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; a key that holds a non-string value throws
        // ClassCastException.
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences("CalmeFen", Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; a key that holds a non-boolean value throws
        // ClassCastException.
        return prefs.getBoolean(key, defValue);
    }
}
