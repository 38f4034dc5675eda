/*
 * Pull-to-refresh on the local video list calls the activity's loadVideos; a load-more request is
 * ignored.
 */
package com.calmefen.vrplayer.activity;

import com.jalritec.base.view.OnLoadMoreListener;

class LocalVideoRefreshCallback implements OnLoadMoreListener
{
	final LocalVideoActivity activity;

	LocalVideoRefreshCallback(LocalVideoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.loadVideos();
	}

	@Override
	public void onLoadMore()
	{

	}
}
