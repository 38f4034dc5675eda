/*
 * Handles pull-to-refresh on the video detail list. It requests the detail data again only for a
 * remote http video and otherwise just ends the refresh. Load-more does nothing, since the
 * activity turns it off.
 */
package com.calmefen.vrplayer.activity;

import android.text.TextUtils;

import com.jalritec.base.view.OnLoadMoreListener;

class VideoDetailRefreshListener implements OnLoadMoreListener {
    final VideoDetailActivity activity;

    VideoDetailRefreshListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.video != null && !TextUtils.isEmpty(activity.video.getVideoUrl()) && activity.video.getVideoUrl().startsWith("http")) {
            activity.loadVideoDetail();
        } else {
            // A local or missing video has no detail data to fetch, so the refresh indicator is
            // cleared right away.
            activity.listView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
    }
}
