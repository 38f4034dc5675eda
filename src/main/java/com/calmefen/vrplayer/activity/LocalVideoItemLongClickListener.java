/*
 * A long press marks the pressed video as the activity's current one. If it is not an unfinished
 * download, flag 1 shows the delete dialog and other modes show a toast.
 */
package com.calmefen.vrplayer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalritec.base.util.ToastUtils;

class LocalVideoItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final LocalVideoActivity activity;

	LocalVideoItemLongClickListener(LocalVideoActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		boolean handled = false;
		// This uses the same offset as taps: position 1 is videoList index 0.
		final int index = position - 1;
		if (index >= 0 && activity.videoList.size() > index)
		{
			activity.currentVideo = activity.videoList.get(index);

			if(activity.currentVideo == null)
			{
				return true;
			}
			if(!activity.currentVideo.isHadOfflineRecord() || activity.currentVideo.getDownloadPercentage() == 100)
			{
				if(activity.flag == 1){
					activity.showDeleteDialog();
				}else{
					ToastUtils.showToast(activity.context, "只能删除离线缓存的文件");
				}
			}

			// Any in-range press is consumed, even when nothing is shown.
			handled = true;
		}
		return handled;
	}
}
