/*
 * Routes pull-list gestures to the fragment. Pull-to-refresh reloads; load-more fetches the next
 * page, or only shows the no-more-data footer once noMorePages is set.
 */
package com.calmefen.vrplayer.fragment;

import com.jalritec.base.view.OnLoadMoreListener;

class RecommendInfoRefreshListener implements OnLoadMoreListener {
    final RecommendInfoFragment fragment;

    RecommendInfoRefreshListener(RecommendInfoFragment recommendInfoFragment) {
        fragment = recommendInfoFragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }

    @Override
    public void onLoadMore() {
        if (fragment.noMorePages) {
            fragment.pullList.showNoMoreData();
        } else {
            fragment.loadVideos();
        }
    }
}
