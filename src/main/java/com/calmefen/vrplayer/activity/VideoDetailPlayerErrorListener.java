/*
 * Handles player errors on the detail screen. It shows a toast naming the error kind, or for one
 * code it calls playVideo again on the activity's current video.
 */
package com.calmefen.vrplayer.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.jalritec.base.util.ToastUtils;

class VideoDetailPlayerErrorListener implements IMediaPlayer.OnErrorListener
{
	final VideoDetailActivity activity;

	VideoDetailPlayerErrorListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onError(IMediaPlayer iMediaPlayer, int errorCode, int extra)
	{
		// Every error is reported as handled by returning true.
		switch (errorCode)
		{
			case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
			{
				// Every toast uses activity.context. The extra argument plays no part in which
				// branch runs.
				ToastUtils.showToast(activity.context, "ERROR_TIMED_OUT");
				break;
			}
			// Code -10000 restarts playback of the same video instead of showing a toast; every
			// other code shows one.
			case -10000:
			{
				activity.playVideo(activity.video);
				break;
			}
			case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
			{
				ToastUtils.showToast(activity.context, "ERROR_UNKNOWN");
				break;
			}
			default:
			{
				ToastUtils.showToast(activity.context, "ERROR");
				break;
			}
		}

		return true;
	}
}
