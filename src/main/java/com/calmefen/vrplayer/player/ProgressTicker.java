package com.calmefen.vrplayer.player;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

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
        // Read once, as release may clear the field on the main thread meanwhile.
        IjkMediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying() && player.progressListener != null) {
            player.progressListener.onProgress(mediaPlayer.getCurrentPosition());
        }
    }
}
