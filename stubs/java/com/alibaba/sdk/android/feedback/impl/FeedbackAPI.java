// Stand-in for the Alibaba feedback SDK's entry class: not the real SDK.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The unread count is the number of messages a test left with {@link #setTestUnreadCount(int)}
 * (0 by default). Opening the feedback page only records the UI info it was opened with.
 */
public class FeedbackAPI {

    private static int unreadCount;
    private static Map<String, String> uiInfo;
    private static Map<String, String> openedUiInfo;

    /** Test hook: the number of unread feedback messages; also forgets a recorded opening. */
    public static void setTestUnreadCount(int count) {
        unreadCount = count;
        openedUiInfo = null;
    }

    /** The UI info the feedback page was last opened with, or null if it was not opened. */
    public static Map<String, String> getOpenedUiInfo() {
        return openedUiInfo;
    }

    public static void setUICustomInfo(Map<String, String> info) {
        uiInfo = info == null ? null : new HashMap<String, String>(info);
    }

    public static void openFeedbackActivity(Context context) {
        openedUiInfo = uiInfo == null ? new HashMap<String, String>() : new HashMap<String, String>(uiInfo);
    }

    /**
     * Answers at once on the caller's thread with the count a test set, where the SDK asks its
     * server.
     */
    public static void getFeedbackUnreadCount(Context context, String userNick, IWxCallback callback) {
        callback.onSuccess(Integer.valueOf(unreadCount));
    }
}
