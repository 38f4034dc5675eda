/*
 * Handles the two buttons of the logout confirmation dialog. The left one only dismisses the
 * dialog; the right one logs out, posts a user holder with a null user, then dismisses.
 */
package com.calmefen.vrplayer.fragment;

import com.calmefen.vrplayer.application.CalmeFenApplication;
import com.calmefen.vrplayer.entity.ThirdPartUserHolder;
import com.jalritec.base.dialog.ButtonClickListener;

import org.greenrobot.eventbus.EventBus;

class MineLogoutCallback implements ButtonClickListener {
	final MineFragment fragment;

	MineLogoutCallback(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onLeftClick() {
		fragment.logoutDialog.dismiss();
	}

	@Override
	public void onRightClick() {
		CalmeFenApplication.logout(fragment.context);
		EventBus eventBus = EventBus.getDefault();
		ThirdPartUserHolder userHolder = new ThirdPartUserHolder();
		// Subscribers receive a null user, so they see the login cleared right after logout.
		userHolder.setUser(null);
		eventBus.post(userHolder);
		fragment.logoutDialog.dismiss();
	}
}
