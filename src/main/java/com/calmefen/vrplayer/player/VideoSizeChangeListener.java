/*
 * Forwards new video dimensions to the VR library's texture resize, ignoring the sample aspect
 * ratio arguments. It is skipped when no library is set.
 */
package com.calmefen.vrplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoSizeChangeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayer player;

    VideoSizeChangeListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (player.vrLibrary != null) {
            player.vrLibrary.onTextureResize(width, height);
        }
    }
}
