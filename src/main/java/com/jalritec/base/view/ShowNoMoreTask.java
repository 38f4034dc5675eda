/*
 * Delayed task that shows 暂无更多 in the footer and re-enables load-more, so reaching the end can
 * request again.
 */
package com.jalritec.base.view;

class ShowNoMoreTask implements Runnable {
    final PtrListView ptrListView;

    ShowNoMoreTask(PtrListView ptrListView) {
        this.ptrListView = ptrListView;
    }

    @Override
    public void run() {
        ptrListView.footerView.setText("暂无更多");
        ptrListView.loadMoreComplete();
    }
}
