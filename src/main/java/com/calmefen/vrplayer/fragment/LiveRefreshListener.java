package com.calmefen.vrplayer.fragment;

import com.jalritec.base.view.OnLoadMoreListener;

class LiveRefreshListener implements OnLoadMoreListener {
    final LiveFragment liveFragment;

    LiveRefreshListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onRefresh() {
        liveFragment.reload();
    }

    @Override
    public void onLoadMore() {
        // When the last page has already loaded, no request is sent and showNoMoreData resets the list
        // view instead.
        if (liveFragment.noMorePages) {
            liveFragment.pullList.showNoMoreData();
        } else {
            liveFragment.loadLiveData();
        }
    }
}
