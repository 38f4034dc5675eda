package com.calmefen.vrplayer.fragment;

import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.calmefen.vrplayer.entity.ProgressHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the feedback unread count as a ProgressHolder. Any error is posted as a count of
 * zero, and intermediate progress calls post nothing.
 */
class MineFeedbackCallback implements IWxCallback {
	final MineFragment fragment;

	MineFeedbackCallback(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	private void onError() {
		ProgressHolder miniEntity = new ProgressHolder();
		miniEntity.setProgress(0);
		EventBus.getDefault().post(miniEntity);
	}

	private void postUnreadCount(int progress) {
		ProgressHolder miniEntity = new ProgressHolder();
		miniEntity.setProgress(progress);
		EventBus.getDefault().post(miniEntity);
	}

	@Override
	public void onError(int code, String info) {
		onError();
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onSuccess(Object... results) {
		// The first result is unboxed as the unread count.
		int unreadCount = (Integer) results[0];
		postUnreadCount(unreadCount);
	}

}
