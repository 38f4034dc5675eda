/*
 * Calls setImmersiveMode on the activity whenever system UI visibility changes and the fullscreen
 * flag has been dropped.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;

/**
 * Set only while fullscreen: when the system bars come back, immersive mode is applied again.
 */
class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final VideoDetailActivity activity;
    final View decorView;

    UiVisibilityListener(VideoDetailActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A cleared SYSTEM_UI_FLAG_FULLSCREEN bit means the status bar is showing again. Changes
        // that keep the bit set are ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.setImmersiveMode(decorView);
        }
    }
}
