/*
 * Static helpers: two tap guards that keep process-wide timestamps, network checks built on the
 * active NetworkInfo, storage paths, intent launchers that all go through one private
 * startActivity, and a contact-format check.
 */
package com.jalritec.base.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;

public class CommonUtils {
    /**
     * These starting values make the first call always pass: elapsedRealtime is never negative, so
     * now minus -500 is at least 500.
     */
    private static long lastClickTime = -500;
    private static long lastDoubleClickTime = -800;

    /**
     * True for a tap within 500 ms of the last one that was let through.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        // lastClickTime is static, so an accepted tap anywhere in the app blocks fast taps
        // everywhere else for 500 ms.
        lastClickTime = now;
        return false;
    }

    /**
     * True for a tap within 800 ms of the last one that was let through.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastDoubleClickTime < 800) {
            return true;
        }
        // This timestamp is kept apart from lastClickTime, so the two guards do not affect each
        // other.
        lastDoubleClickTime = now;
        return false;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * null without a connected network, 1 on Wi-Fi, 0 on any other network.
     */
    public static Integer getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static boolean isWifiConnected(Context context) {
        Integer type = getNetworkType(context);
        // The null check comes first because unboxing a null Integer would throw.
        return type != null && type == 1;
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used instead.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void callPhone(Context context, String number) {
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Context context, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(context, intent);
    }

    /**
     * A mobile or QQ number (5 to 11 digits), or an e-mail address.
     */
    public static boolean isValidContact(String contact) {
        return contact.matches("[1-9]\\d{4,10}") || contact.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, or Android throws. Other start failures reach the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
