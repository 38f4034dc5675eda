/*
 * Callback that receives the current playback position from the player's progress polling.
 */
package com.calmefen.vrplayer.player;

public interface ProgressListener {
	public void onProgress(long position);
}
