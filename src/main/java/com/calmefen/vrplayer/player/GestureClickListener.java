/*
 * On each click gesture from the VR library, toggles the player's controls layer. Hiding it
 * cancels any pending auto-hide, and showing it starts a fresh five-second hide timer through
 * scheduleHide. Nothing happens while no controls layer is set.
 */
package com.calmefen.vrplayer.player;

import android.view.MotionEvent;
import android.view.View;

import com.asha.vrlib.MDVRLibrary;

class GestureClickListener implements MDVRLibrary.IGestureListener {
    final VideoPlayer player;

    GestureClickListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(MotionEvent e) {
        if (player.controlsLayer != null) {
            if (player.controlsLayer.getVisibility() == View.VISIBLE) {
                player.controlsLayer.setVisibility(View.GONE);
                player.cancelHide();
            } else {
                player.controlsLayer.setVisibility(View.VISIBLE);
                player.scheduleHide();
            }
        }
    }

}
