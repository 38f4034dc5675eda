/*
 * Answers the two buttons of the delete dialog for the video the activity marked as current. The
 * right button drops that video's download and video database rows when it has an offline record,
 * deletes its file, removes it from videoList and refreshes the adapter and empty view. Either
 * button closes the dialog.
 */
package com.calmefen.vrplayer.activity;

import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.VideoEntity;

import java.io.File;

import org.xutils.ex.DbException;

import com.jalritec.base.dialog.ButtonClickListener;
import com.jalritec.base.util.DbHelper;
import com.jalritec.base.util2.MediaUtils;

class LocalVideoDeleteCallback implements ButtonClickListener
{
	final LocalVideoActivity activity;

	LocalVideoDeleteCallback(LocalVideoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLeftClick()
	{
		activity.deleteDialog.dismiss();

	}

	@Override
	public void onRightClick()
	{
		if(activity.currentVideo.isHadOfflineRecord())
		{
			// A database error is only logged, so the file is still deleted and the entry still
			// leaves the list.
			try
			{
				DbHelper.getDb().deleteById(DownloadEntity.class, activity.currentVideo.getVideoUrl());
				DbHelper.getDb().deleteById(VideoEntity.class, activity.currentVideo.getVideoUrl());
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}
		MediaUtils.deleteVideoFile(activity.context, new File(activity.currentVideo.getVideoUrl()));
		activity.videoList.remove(activity.currentVideo);
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView("暂无视频");

		activity.deleteDialog.dismiss();
	}
}
