/*
 * Bridges the pull gesture to the list's listener: when the frame starts a refresh, onRefresh is
 * called if a listener is set.
 */
package com.jalritec.base.view;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class ListRefreshHandler extends PtrDefaultHandler {
    final PtrListView ptrListView;

    ListRefreshHandler(PtrListView ptrListView) {
        this.ptrListView = ptrListView;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (ptrListView.refreshListener != null){
            ptrListView.refreshListener.onRefresh();
        }
    }
}
