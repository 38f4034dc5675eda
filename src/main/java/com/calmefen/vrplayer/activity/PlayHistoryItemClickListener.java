/*
 * Opens the detail screen for a tapped history entry and remembers which entry was opened. Rapid
 * repeat taps and positions outside videoList are ignored.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util2.CommonUtils;

class PlayHistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final PlayHistoryActivity activity;

	PlayHistoryItemClickListener(PlayHistoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Positions run one higher than videoList indexes, so position 0 yields -1 and is rejected
		// below.
		final int index = position - 1;
		if(CommonUtils.isFastClick())
		{
			return;
		}
		if(index < 0 || activity.videoList.size() <= index)
		{
			return;
		}
		// The index is kept in clickedIndex while the detail screen runs under request code
		// 233.
		activity.clickedIndex = index;
		VideoEntity video = activity.videoList.get(activity.clickedIndex);

		Intent intent = new Intent(activity.context, VideoDetailActivity.class);
		intent.putExtra("curVideo", video);
		activity.startActivityForResult(intent, 233);
	}
}
