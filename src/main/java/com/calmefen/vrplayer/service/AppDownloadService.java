/*
 * Downloads queued records one after another in a started service. Unless a chain is already
 * running, each start command queries for type-0 records whose status isn't 2.
 * DownloadProgressCallback reports progress and, on success, calls markDownloadFinished, which
 * marks the record done and starts the next index. Any failure calls onDownloadFailed and ends the
 * chain.
 */
package com.calmefen.vrplayer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.DownloadEntityHolder;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.helper.NotificationHelper;
import com.jalritec.base.util.DbHelper;
import com.jalritec.base.util2.MediaUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppDownloadService extends Service {

	private Context context;
	/**
	 * Set while a chain runs. It is cleared when the list is empty, when the last item finishes or
	 * when any step fails, so a later start can query again.
	 */
	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!downloading)
			startDownloads();
		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownloads() {
		downloading = true;
		try {
			// Status 2 is what markDownloadFinished writes, so finished records are skipped and
			// failed ones are retried.
			List<DownloadEntity> downloads = DbHelper.getDb().selector(DownloadEntity.class)
					.where("status", "!=", 2)
					.and("type", "=", 0).findAll();
			if (downloads == null || downloads.size() <= 0) {
				downloading = false;
				return;
			}
			NotificationHelper.showNotification(context, 233, "下载中...");
			downloadAt(downloads, 0);
		} catch (Exception e) {
			downloading = false;
			e.printStackTrace();
		}
	}

	private void downloadAt(final List<DownloadEntity> downloads, final int index) {
		// Requires index < size: startDownloads passes 0 only for a non-empty list, and
		// markDownloadFinished checks the size before advancing.
		final DownloadEntity entity = downloads.get(index);
		File target = new File(entity.getPath());
		// A file already at the path counts as complete, and no request is made.
		if (target.exists()) {
			markDownloadFinished(downloads, entity, index);
			return;
		}
		RequestParams params = new RequestParams(entity.getUrl());
		params.setAutoResume(true);
		params.setSaveFilePath(entity.getPath());
		// The call is asynchronous; the callback keeps the list and the index so the chain resumes
		// from this item.
		x.http().get(params, new DownloadProgressCallback(this, entity, downloads, index));
	}

	final void markDownloadFinished(List<DownloadEntity> list, DownloadEntity entity, int index) {
		try {
			String videoUrl = entity.getUrl();
			if (!TextUtils.isEmpty(videoUrl)) {
				// the video record is keyed by the URL without its last 9 characters
				DbHelper.getDb().deleteById(VideoEntity.class, videoUrl.substring(0, videoUrl.length() - 9));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This still runs if the deletion above threw, because that failure is only logged.
		entity.setStatus(2);
		entity.setDownloadPercentage(100);
		try {
			DbHelper.getDb().saveOrUpdate(entity);
			NotificationHelper.cancelAll(context);
			NotificationHelper.showNotification(context, 234, "下载成功");
			DownloadEntityHolder downloadHolder = new DownloadEntityHolder();
			downloadHolder.setDownloadEntity(entity);
			EventBus.getDefault().post(downloadHolder);
			MediaUtils.scanMediaFile(context, entity.getPath());
			// For example, with 3 records, finishing index 2 gives 3, which is not below the size,
			// so the chain ends and the flag clears.
			index += 1;
			if (list.size() > index) {
				downloadAt(list, index);
			} else {
				downloading = false;
			}
		} catch (DbException e) {
			e.printStackTrace();
			onDownloadFailed();
		}
	}

	/**
	 * Records left unfinished keep a status other than 2, so the next start command picks them up
	 * again.
	 */
	final void onDownloadFailed() {
		downloading = false;
		NotificationHelper.cancelAll(context);
		NotificationHelper.showNotification(context, 234, "下载失败");
	}

}
