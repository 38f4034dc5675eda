package com.calmefen.vrplayer.player;

class ProgressTicker implements Runnable {
    final VideoPlayer player;

    ProgressTicker(VideoPlayer player) {
        this.player = player;
    }

    /**
     * Reports the position only while playing and only if a listener is set.
     */
    @Override
    public void run() {
        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying() && player.progressListener != null) {
            player.progressListener.onProgress(player.mediaPlayer.getCurrentPosition());
        }
    }
}
