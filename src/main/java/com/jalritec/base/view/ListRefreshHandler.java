package com.jalritec.base.view;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class ListRefreshHandler extends PtrDefaultHandler {
    final PtrListView listView;

    ListRefreshHandler(PtrListView listView) {
        this.listView = listView;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With no listener set, a pull-to-refresh notifies nobody.
        if (listView.refreshListener != null){
            listView.refreshListener.onRefresh();
        }
    }
}
