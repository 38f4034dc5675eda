/*
 * Drives paging of the play history list. Refresh calls reloadHistory, and load-more calls
 * loadHistory unless noMoreData is set, in which case the list shows its end marker.
 */
package com.calmefen.vrplayer.activity;

import com.jalritec.base.view.OnLoadMoreListener;

class PlayHistoryCallback implements OnLoadMoreListener
{
	final PlayHistoryActivity activity;

	PlayHistoryCallback(PlayHistoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.reloadHistory();
	}

	@Override
	public void onLoadMore()
	{
		if(activity.noMoreData)
		{
			activity.listView.showNoMoreData();
		}
		else
		{
			activity.loadHistory();
		}
	}
}
