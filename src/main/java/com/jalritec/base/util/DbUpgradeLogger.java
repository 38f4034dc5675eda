/*
 * An upgrade listener that only logs when the new version is higher than the stored one; it
 * changes no tables.
 */
package com.jalritec.base.util;

import org.xutils.DbManager;

final class DbUpgradeLogger implements DbManager.DbUpgradeListener {
    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            Logger.log("DBUtils", "数据结构更改，更新数据库");
        }
    }
}
