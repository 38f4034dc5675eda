/*
 * A Runnable that sets both guide texts of a VideoDetailActivity to GONE, removing them from
 * layout. It must run on the main thread.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;

/**
 * Hides the fullscreen guide texts.
 */
class HideControlsTask implements Runnable {
    final VideoDetailActivity activity;

    HideControlsTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.guideText.setVisibility(View.GONE);
        activity.guideTextSecond.setVisibility(View.GONE);
    }
}
