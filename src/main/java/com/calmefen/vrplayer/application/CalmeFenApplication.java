/*
 * An Application subclass that initialises DbHelper and then RequestManager in onCreate. It also
 * offers a static logout that resets the stored login values through SpUtils.
 */
package com.calmefen.vrplayer.application;

import android.app.Application;
import android.content.Context;

import com.jalritec.base.network.RequestManager;
import com.jalritec.base.util.DbHelper;
import com.jalritec.base.util.SpUtils;

/**
 * Sets up the database (and with it xUtils) and the request queue before any screen starts.
 */
public class CalmeFenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DbHelper.init(this);
        RequestManager.init(this);
    }

    /**
     * Forgets the stored login: status, nickname and avatar.
     */
    public static void logout(Context context) {
        // The keys are overwritten with false and empty strings rather than removed.
        SpUtils.putBoolean(context, "login_status", false);
        SpUtils.putString(context, "nickname", "");
        SpUtils.putString(context, "avatar_url", "");
    }
}
