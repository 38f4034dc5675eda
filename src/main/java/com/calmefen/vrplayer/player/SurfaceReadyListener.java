/*
 * Hands the surface that the VR library creates to the media player, so decoded frames render into
 * the VR view.
 */
package com.calmefen.vrplayer.player;

import android.view.Surface;

import com.asha.vrlib.MDVRLibrary;

class SurfaceReadyListener implements MDVRLibrary.IOnSurfaceReadyCallback {
    final VideoPlayer player;

    SurfaceReadyListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        player.mediaPlayer.setSurface(surface);
    }

}
