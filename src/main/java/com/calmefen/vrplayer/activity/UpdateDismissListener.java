/*
 * When the update dialog is dismissed for a version marked enforce, this schedules
 * EnforceUpdateRunnable on a Handler for the current thread 500 ms later. Other versions dismiss
 * with no effect.
 */
package com.calmefen.vrplayer.activity;

import android.content.DialogInterface;
import android.os.Handler;

import com.calmefen.vrplayer.entity.VersionEntity;

class UpdateDismissListener implements DialogInterface.OnDismissListener
{
	final MainActivity activity;
	final VersionEntity entity;

	UpdateDismissListener(MainActivity activity, VersionEntity entity){
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		if(entity.isEnforce())
		{
			// 强制更新
			new Handler().postDelayed(new EnforceUpdateRunnable(this), 500);
		}
	}
}
