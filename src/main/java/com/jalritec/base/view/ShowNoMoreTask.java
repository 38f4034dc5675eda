package com.jalritec.base.view;

class ShowNoMoreTask implements Runnable {
    final PtrListView listView;

    ShowNoMoreTask(PtrListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Also re-enables load more, so a later scroll can request again.
        listView.footerView.setText("暂无更多");
        listView.initConfig();
    }
}
