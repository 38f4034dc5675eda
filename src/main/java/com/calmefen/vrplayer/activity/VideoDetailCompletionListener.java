/*
 * At the end of playback, resets the player, fills the seek bar, shows the controls and saves the
 * progress. It also sets needsReload so the activity knows the reset player needs its source
 * again.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放完成回调
 */

class VideoDetailCompletionListener implements IMediaPlayer.OnCompletionListener
{
	final VideoDetailActivity activity;

	VideoDetailCompletionListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	// 视频播放完成之后回调
	public void onCompletion(IMediaPlayer iMediaPlayer)
	{
		activity.needsReload = true;
		activity.playToggle.setChecked(true);
		activity.player.pause();
		activity.player.reset();
		activity.seekBar.setProgress(activity.seekBar.getMax());
		activity.controlContainer.setVisibility(View.VISIBLE);
		activity.saveProgress();
	}
}
