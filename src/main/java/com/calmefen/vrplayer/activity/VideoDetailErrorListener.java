/*
 * Handles a failed video-detail request for VideoDetailActivity. It logs the error, shows a
 * network message in the list header and ends any running pull-to-refresh.
 */
package com.calmefen.vrplayer.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoDetailErrorListener implements Response.ErrorListener {
    final VideoDetailActivity activity;

    VideoDetailErrorListener (VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse (VolleyError error) {
        error.printStackTrace();
        // The message is visible only when the related-video list is empty; otherwise it is set
        // but stays hidden.
        activity.showEmptyText("网络不给力");
        activity.listView.refreshComplete();
    }
}
