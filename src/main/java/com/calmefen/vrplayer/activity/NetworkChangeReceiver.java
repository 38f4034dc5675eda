/*
 * Listens for connectivity broadcasts for MainActivity and starts the download service when
 * CommonUtils reports network type 1.
 */
package com.calmefen.vrplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calmefen.vrplayer.service.AppDownloadService;
import com.jalritec.base.util2.CommonUtils;

/**
 * 网络变化广播接收器
 */
class NetworkChangeReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	NetworkChangeReceiver(MainActivity activity){
		this.activity = activity;
	}

//	android.net.wifi.WIFI_STATE_CHANGED: wifi开关状态变更
//	android.net.wifi.STATE_CHANGE: wifi连接状态变更
//	android.net.conn.CONNECTIVITY_CHANGE: wifi也属于网络状态的一种，wifi连接状态变化时，也会发出广播
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		switch (intent.getAction())
		{
			case ConnectivityManager.CONNECTIVITY_ACTION:
			{

				// getNetworkType returns a boxed value that may be null. The null check comes
				// first so the unboxing in the == 1 comparison cannot throw.
				if(CommonUtils.getNetworkType(context) != null && CommonUtils.getNetworkType(context) == 1)
				{
					// 网络变成 wifi
					activity.startService(new Intent(context, AppDownloadService.class));
				}
				break;
			}
		}
	}
}
