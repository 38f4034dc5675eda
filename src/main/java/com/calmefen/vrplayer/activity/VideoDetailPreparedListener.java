/*
 * Once the player is prepared, it resumes from the saved position when that is above zero. It then
 * records the real duration on the video and sizes the seek bar and total-time text from it.
 */
package com.calmefen.vrplayer.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.jalritec.base.util.common.TimeFormatUtil;

/**
 * 初始化回调
 */

class VideoDetailPreparedListener implements IMediaPlayer.OnPreparedListener
{
	final VideoDetailActivity activity;

	VideoDetailPreparedListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPrepared(IMediaPlayer iMediaPlayer)
	{
		long duration = iMediaPlayer.getDuration();

		if(activity.video.getPosition() > 0)
		{
			activity.player.seekTo(activity.video.getPosition());
		}
		// 更新界面
		activity.video.setDuration(duration);
		activity.totalTime = TimeFormatUtil.DURATION_FORMAT.format(activity.video.getDuration());
		activity.seekBar.setMax((int) activity.video.getDuration());
		activity.seekBar.setProgress((int) activity.video.getPosition());
		activity.seekBar.setSecondaryProgress((int) activity.video.getPosition());

		activity.setLoading(false);

		// The loading state is cleared and shareReady is set only after preparation.
		activity.shareReady = true;
	}
}
