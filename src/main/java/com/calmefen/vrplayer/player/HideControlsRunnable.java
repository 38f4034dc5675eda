/*
 * Main-thread step of the auto-hide: it sets the player's controls layer to GONE, and skips this
 * when no layer is set.
 */
package com.calmefen.vrplayer.player;

import android.view.View;

class HideControlsRunnable implements Runnable {
    final HideControlsTask task;

    HideControlsRunnable(HideControlsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.player.controlsLayer != null) {
            task.player.controlsLayer.setVisibility(View.GONE);
        }
    }

}
