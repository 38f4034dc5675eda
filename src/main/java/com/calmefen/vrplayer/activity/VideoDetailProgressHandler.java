/*
 * Applies progress messages to the seek bar. A message is skipped while the user drags the bar,
 * when its value is zero or less, or when it exceeds the bar's maximum.
 */
package com.calmefen.vrplayer.activity;

import android.os.Handler;
import android.os.Message;

class VideoDetailProgressHandler extends Handler
{
	final VideoDetailActivity activity;

	VideoDetailProgressHandler(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int progress = msg.arg1;

		if(!activity.seeking && activity.seekBar.getMax() >= progress && progress > 0)
		{
			activity.seekBar.setProgress(progress);
		}
	}
}
