package com.calmefen.vrplayer.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoDetailBufferingListener implements IMediaPlayer.OnBufferingUpdateListener
{
	final VideoDetailActivity activity;

	VideoDetailBufferingListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i)
	{
		// Buffered percent of 90 or more shows as full. The long duration keeps the product
		// precise: 50 of 120000 gives 60000.
		if(i >= 90)
		{
			i = 100;
		}
		int secondaryProgress = (int) (i * iMediaPlayer.getDuration() / 100);
		activity.seekBar.setSecondaryProgress(secondaryProgress);
	}
}
