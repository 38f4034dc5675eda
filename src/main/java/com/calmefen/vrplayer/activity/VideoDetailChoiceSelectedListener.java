/*
 * Keeps the quality choices in step with the selection. Picking a different entry clears every
 * choice's selected flag, marks the new one, stores it as selectedQuality and redraws the quality
 * adapter.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalritec.base.entity.ChoiceEntity;

class VideoDetailChoiceSelectedListener implements AdapterView.OnItemSelectedListener
{
	final VideoDetailActivity activity;

	VideoDetailChoiceSelectedListener(VideoDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Reselecting the current choice, compared by reference, changes nothing, and neither does
		// a position past the list's end.
		if (activity.qualityChoices.size() > position && activity.selectedQuality != activity.qualityChoices.get(position))
		{
			for (ChoiceEntity choice : activity.qualityChoices)
			{
				choice.setSelected(false);
			}
			activity.selectedQuality = activity.qualityChoices.get(position);
			activity.selectedQuality.setSelected(true);
			activity.qualityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{

	}
}
