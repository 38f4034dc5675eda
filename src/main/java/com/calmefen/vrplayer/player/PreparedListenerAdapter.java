/*
 * When preparation finishes, marks the player prepared (state 2) and starts playback at once. It
 * then forwards the event to any prepared listener the caller registered.
 */
package com.calmefen.vrplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PreparedListenerAdapter implements IMediaPlayer.OnPreparedListener {
    final VideoPlayer player;

    PreparedListenerAdapter(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        player.state = 2;
        player.start();
        if (player.preparedListener != null) {
            player.preparedListener.onPrepared(mp);
        }
    }
}
