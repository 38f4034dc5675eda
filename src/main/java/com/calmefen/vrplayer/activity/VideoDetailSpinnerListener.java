/*
 * Passes the index chosen in the play-type spinner to the activity's selectPlayType; clearing the
 * selection does nothing.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;
import android.widget.AdapterView;

class VideoDetailSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final VideoDetailActivity activity;

	VideoDetailSpinnerListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{
		activity.selectPlayType(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{

	}
}
