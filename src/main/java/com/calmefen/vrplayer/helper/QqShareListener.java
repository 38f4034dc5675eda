/*
 * Reports a failed QQ share with a toast, using the context held by the runnable that started the
 * share.
 */
package com.calmefen.vrplayer.helper;

import com.jalritec.base.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final QqShareRunnable runnable;

    QqShareListener(QqShareRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast(runnable.context, "启动分享失败，请检查您的网络状态");
    }

    @Override
    public void onCancel() {

    }
}
