/*
 * Loads the videos for the activity's folder on a background thread and hands the result to the
 * activity's list on the UI thread. doInBackground queries MediaStore for videos in the bucket
 * named by folderName and builds entities that have a thumbnail cover. In flag 1 mode it also
 * merges in download records from the database. onPostExecute then replaces videoList, refreshes
 * the adapter and ends the pull-to-refresh.
 */
package com.calmefen.vrplayer.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.MD5;
import org.xutils.ex.DbException;

import com.jalritec.base.util.DbHelper;
import com.jalritec.base.util.ImageUtils;

class LocalVideoLoadTask extends AsyncTask<String,Integer,List<VideoEntity>>
{
	final LocalVideoActivity activity;

	LocalVideoLoadTask(LocalVideoActivity activity){
		this.activity = activity;
	}

	/**
	 * Merges download records of type 0 into videos, matching a record to a video when the
	 * record's path equals the video URL. A matched video counts as fully downloaded. An unmatched
	 * record becomes a new entry with its stored percentage. Either way the record's cover, title,
	 * description and type overwrite the entity's.
	 */
	private void addOfflineRecords(List<VideoEntity> videos) throws DbException
	{
		List<DownloadEntity> records = DbHelper.getDb().selector(DownloadEntity.class).where("type", "=", 0).findAll();
		VideoEntity offlineVideo;
		if(records != null && records.size() > 0)
		{
			for(DownloadEntity entity: records)
			{
				offlineVideo = null;
				// 已缓存视频
				for(VideoEntity video: videos)
				{
					if(video.getVideoUrl().equals(entity.getPath()))
					{
						offlineVideo = video;
						break;
					}
				}
				if(offlineVideo == null)
				{
					offlineVideo = new VideoEntity();
					offlineVideo.setDownloadPercentage(entity.getDownloadPercentage());
					offlineVideo.setVideoUrl(entity.getPath());
					// Each new entry goes to index 0, so unmatched records A then B leave the list
					// starting B, A, then the scanned files.
					videos.add(0, offlineVideo);
				}
				else
				{
					// 本地已有视频文件
					offlineVideo.setDownloadPercentage(100);
				}
				offlineVideo.setHadOfflineRecord(true);
				offlineVideo.setCoverUrl(entity.getCoverUrl());
				offlineVideo.setTitle(entity.getName());
				offlineVideo.setDescription(entity.getDescription());
				offlineVideo.setVideoType(entity.getItemType());
			}
		}
	}

	protected List<VideoEntity> loadLocalVideos(String...params)
	{
		List<VideoEntity> videoList = new ArrayList<>();
		String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};
		ContentResolver resolver = activity.context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_display_name= ?", new String[]{activity.folderName}, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				VideoEntity video = new VideoEntity();
				int idxPath = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				int idxTitle = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
				int idxDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

				String path = cursor.getString(idxPath);
				String title = cursor.getString(idxTitle);
				// A row without a duration reads as 0.
				long duration = cursor.getLong(idxDuration);
				video.setTitle(title);
				video.setVideoUrl(path);
				video.setDuration(duration);
				// A row for which no thumbnail can be made is left out of the list.
				String videoCover = ImageUtils.getVideoThumbnail(activity.context, path, MD5.md5(path));
				if(!TextUtils.isEmpty(videoCover))
				{
					video.setCoverUrl(videoCover);
					
					videoList.add(video);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		// 显示下载缓存的列表
		if(activity.flag == 1)
		{
			// Database failures are only logged, so the scanned list is still returned.
			try
			{
				addOfflineRecords(videoList);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return videoList;
	}

	protected void updateVideoList(List<VideoEntity> videos)
	{
		activity.videoList.clear();
		activity.videoList.addAll(videos);
		activity.adapter.notifyDataSetChanged();

		activity.listView.refreshComplete();
		activity.updateEmptyView("暂无视频");
	}

	@Override
	protected List<VideoEntity> doInBackground(String... params)
	{
		return loadLocalVideos(params);
	}

	@Override
	protected void onPostExecute(List<VideoEntity> videos)
	{
		updateVideoList(videos);
	}
}
