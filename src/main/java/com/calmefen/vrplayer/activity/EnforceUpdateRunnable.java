/*
 * Calls ActivityHelper.finishAllActivities when run; UpdateDismissListener posts it half a second
 * after a forced-update dialog closes.
 */
package com.calmefen.vrplayer.activity;

import com.jalritec.base.util.ActivityHelper;

class EnforceUpdateRunnable implements Runnable
{
	final UpdateDismissListener dismissListener;

	EnforceUpdateRunnable(UpdateDismissListener dismissListener){
		this.dismissListener = dismissListener;
	}

	@Override
	public void run()
	{
		// 强制更新
		ActivityHelper.finishAllActivities();
	}
}
