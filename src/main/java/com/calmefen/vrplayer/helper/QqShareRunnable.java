/*
 * Carries a context and the share parameters so a QQ share can be posted to the main thread. run
 * calls shareToQQ, which requires the context to be a BaseActivity.
 */
package com.calmefen.vrplayer.helper;

import android.content.Context;
import android.os.Bundle;

import com.jalritec.base.activity.BaseActivity;

final class QqShareRunnable implements Runnable {

    final Context context;
    final Bundle bundle;

    QqShareRunnable(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        ThirdPartShare.qqTencent.shareToQQ((BaseActivity) context, bundle, new QqShareListener(this));
    }
}
