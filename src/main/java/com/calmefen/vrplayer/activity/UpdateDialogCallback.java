/*
 * Handles the update dialog's buttons for one version: the right button opens the version's
 * download URL through an ACTION_VIEW intent, and the left button does nothing.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.net.Uri;

import com.calmefen.vrplayer.entity.VersionEntity;
import com.jalritec.base.dialog.ButtonClickListener;

class UpdateDialogCallback implements ButtonClickListener
{
	final MainActivity activity;
	final VersionEntity entity;

	UpdateDialogCallback(MainActivity activity, VersionEntity entity){
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onLeftClick()
	{

	}

	@Override
	public void onRightClick()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()));
		activity.startActivity(intent);
	}
}
