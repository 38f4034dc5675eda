/*
 * Posts and clears notifications through a single NotificationManager. The manager is fetched from
 * the first context passed to either method and then kept in a static field that both methods
 * share.
 */
package com.calmefen.vrplayer.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jalritec.base.util2.CommonUtils;

public class NotificationHelper {

    /**
     * Set lazily by whichever method runs first; later contexts are never used to fetch it again.
     */
    private static NotificationManager notificationManager;

    public static void cancelAll(Context context) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancelAll();
    }

    /**
     * Builds an auto-cancelling notification and posts it under id, so a later call with the same
     * id replaces it. Sound and light defaults are added only when wifi is not connected.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context context, int id, String content) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // 此处的Notification对象是利用Builder模式创建的
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(2130903060)
                .setContentTitle("DemoPlayer")
                .setContentText(content)
                .build();
        // 设置通知开启相关属性
        if (!CommonUtils.isWifiConnected(context)) {
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        }
        notificationManager.notify(id, notification);
    }
}
