/*
 * Routes LocalFragment's pull-to-refresh to reload; load-more does nothing here because the
 * fragment turns load-more off.
 */
package com.calmefen.vrplayer.fragment;

import com.jalritec.base.view.OnLoadMoreListener;

class LocalRefreshListener implements OnLoadMoreListener {
    final LocalFragment fragment;

    LocalRefreshListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }

    @Override
    public void onLoadMore() {

    }
}
