/*
 * Shows the detail screen's loading state while the player buffers and hides it when buffering
 * ends; other info codes are ignored.
 */
package com.calmefen.vrplayer.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoDetailInfoListener implements IMediaPlayer.OnInfoListener
{
	final VideoDetailActivity activity;

	VideoDetailInfoListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onInfo(IMediaPlayer iMediaPlayer, int type, int arg1)
	{

		switch (type)
		{
			case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			{
				activity.setLoading(true);
				break;
			}
			case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			{
				activity.setLoading(false);
				break;
			}
		}
		// Returning false reports the event as unhandled.
		return false;
	}
}
