/*
 * Receives xUtils events for one download, identified by its record, the whole queue and its
 * index. Progress is turned into a percentage and posted as a DownloadEntityHolder. A success with
 * an existing file hands the same list and index back to markDownloadFinished. Errors,
 * cancellations and a missing file call onDownloadFailed.
 */
package com.calmefen.vrplayer.service;

import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.DownloadEntityHolder;
import com.jalritec.base.util.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

class DownloadProgressCallback implements Callback.ProgressCallback<File> {

	final AppDownloadService service;
	final DownloadEntity entity;
	final List<DownloadEntity> entities;
	final int index;

	DownloadProgressCallback(AppDownloadService service, DownloadEntity entity, List<DownloadEntity> entities, int index) {
		this.service = service;
		this.entity = entity;
		this.entities = entities;
		this.index = index;
	}

	@Override
	public void onCancelled(Callback.CancelledException e) {
		e.printStackTrace();
		service.onDownloadFailed();
	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		throwable.printStackTrace();
		service.onDownloadFailed();
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
		// Multiplying before dividing keeps the precision: 500 of 2000 bytes gives 50000 / 2000 =
		// 25.
		int percent = (int) (100L * current / total);
		Logger.log("AppDownloadService", String.format("DownloadPercent: %s", percent));
		// Only rising values below 100 are posted, so repeated callbacks don't flood subscribers;
		// the 100 and status 2 come from markDownloadFinished.
		if (percent < 100 && percent - entity.getDownloadPercentage() > 0) {
			entity.setStatus(1);
			entity.setDownloadPercentage(percent);
			DownloadEntityHolder downloadHolder = new DownloadEntityHolder();
			downloadHolder.setDownloadEntity(entity);
			EventBus.getDefault().post(downloadHolder);
		}
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onSuccess(File file) {
		// A success with no file on disk is handled the same as a failure.
		if (file != null && file.exists()) {
			service.markDownloadFinished(entities, entity, index);
			return;
		}
		service.onDownloadFailed();
	}

	@Override
	public void onWaiting() {

	}
}
