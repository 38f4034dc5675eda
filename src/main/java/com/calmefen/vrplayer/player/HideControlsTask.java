/*
 * Runs on the Timer's own thread, so it only posts the view change to the player's handler.
 */
package com.calmefen.vrplayer.player;

import java.util.TimerTask;

class HideControlsTask extends TimerTask {
    final VideoPlayer player;

    HideControlsTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.handler.post(new HideControlsRunnable(this));
    }
}
