/*
 * Shows the buffered span as the seek bar's secondary progress, scaled to the player's duration.
 */
package com.calmefen.vrplayer.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoDetailBufferingListener implements IMediaPlayer.OnBufferingUpdateListener
{
	final VideoDetailActivity activity;

	VideoDetailBufferingListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent)
	{
		if(percent >= 90)
		{
			percent = 100;
		}
		// A value of 90 or more counts as fully buffered, so 95 percent of a 60000 duration sets
		// 60000, while 50 percent sets 30000.
		int secondaryProgress = (int) (percent * iMediaPlayer.getDuration() / 100);
		activity.seekBar.setSecondaryProgress(secondaryProgress);
	}
}
