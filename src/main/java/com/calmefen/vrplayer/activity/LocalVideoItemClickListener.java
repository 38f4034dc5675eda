/*
 * Opens a tapped local video in the detail screen unless its offline download is unfinished. In
 * that case it shows a wait toast and starts the download service.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.service.AppDownloadService;
import com.jalritec.base.util.ToastUtils;
import com.jalritec.base.util2.CommonUtils;

class LocalVideoItemClickListener implements AdapterView.OnItemClickListener
{
	final LocalVideoActivity activity;

	LocalVideoItemClickListener(LocalVideoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// The list's positions run one higher than videoList indexes, so position 1 maps to index
		// 0 and position 0 gives -1, which is rejected below.
		final int index = position - 1;
		if (CommonUtils.isFastClick())
		{
			return;
		}
		if(index < 0 || activity.videoList.size() <= index)
		{
			return;
		}
		final VideoEntity curVideo = activity.videoList.get(index);
		// 离线缓存尚未下载完成
		if(curVideo.isHadOfflineRecord() && curVideo.getDownloadPercentage() != 100)
		{
			ToastUtils.showToast(activity.context, "请耐心等待视频下载完成");
			activity.startService(new Intent(activity.context, AppDownloadService.class));
		}
		else
		{
			Intent intent = new Intent(activity.context, VideoDetailActivity.class);
			// The whole entity travels under the curVideo extra for VideoDetailActivity to read.
			intent.putExtra("curVideo", curVideo);
			activity.startActivity(intent);
		}
	}
}
