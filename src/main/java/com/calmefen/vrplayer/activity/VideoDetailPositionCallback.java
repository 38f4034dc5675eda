/*
 * Forwards each progress report to progressHandler as a message with what 0 and the position in
 * arg1, so the seek bar updates on the handler's thread.
 */
package com.calmefen.vrplayer.activity;

import android.os.Message;

import com.calmefen.vrplayer.player.ProgressListener;

/**
 * 记录播放进度
 */
class VideoDetailPositionCallback implements ProgressListener
{
	final VideoDetailActivity activity;

	VideoDetailPositionCallback(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onProgress(long progress)
	{
		Message message = activity.progressHandler.obtainMessage(0, (int) progress, 0);
		activity.progressHandler.sendMessage(message);
	}
}
