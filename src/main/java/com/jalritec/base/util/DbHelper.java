/*
 * Initialises xUtils and opens the app database at version 1, with DbUpgradeLogger as its upgrade
 * listener. getDb returns null until init has run and the database has opened. Repeated init calls
 * keep the first manager.
 */
package com.jalritec.base.util;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHelper {
    private static DbManager db;

    public static DbManager getDb() {
        return db;
    }

    public static void init(Application application) {
        if (null == db) {
            x.Ext.init(application);
            x.Ext.setDebug(false);
            DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName("CalmeFen.db")
                    .setDbVersion(1)
                    .setDbUpgradeListener(new DbUpgradeLogger());
            try {
                db = x.getDb(config);
            } catch (DbException e) {
                // xUtils 3.8 declares this; getDb stays null as before init.
                e.printStackTrace();
            }
        }
    }
}
