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

	private void postZeroCount() {
		ProgressHolder event = new ProgressHolder();
		event.setProgress(0);
		EventBus.getDefault().post(event);
	}

	private void postUnreadCount(int count) {
		ProgressHolder event = new ProgressHolder();
		event.setProgress(count);
		EventBus.getDefault().post(event);
	}

	@Override
	public void onError(int code, String info) {
		postZeroCount();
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
