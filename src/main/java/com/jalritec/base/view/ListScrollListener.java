/*
 * Drives load-more for a PtrListView by reading and writing its package-private fields, then
 * forwards each scroll event to the optional external listener.
 */
package com.jalritec.base.view;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final PtrListView ptrListView;

    ListScrollListener(PtrListView ptrListView) {
        this.ptrListView = ptrListView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only once the list has scrolled past its first row is the last-row flag updated and the
        // footer shown, e.g. first 5 + visible 10 == total 15 means the end is on screen.
        if (ptrListView.loadMoreEnabled && firstVisibleItem > 0) {
            ptrListView.isLastItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);
            ptrListView.footerView.setVisibility(View.VISIBLE);
        } else {
            ptrListView.footerView.setVisibility(View.GONE);
        }
        if (ptrListView.scrollListener != null) {
            ptrListView.scrollListener.onListScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (ptrListView.loadMoreEnabled) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The count includes the footer once it is attached; canLoadMore is cleared before
                // onLoadMore so later idle states cannot fire again until loadMoreComplete runs.
                if (ptrListView.listView.getCount() > 1 && ptrListView.isLastItemVisible) {
                    if (ptrListView.refreshListener != null && ptrListView.canLoadMore) {
                        ptrListView.canLoadMore = false;
                        ptrListView.footerView.setText("正在加载...");
                        ptrListView.refreshListener.onLoadMore();
                    }
                }
            }
        }
        if (ptrListView.scrollListener != null) {
            ptrListView.scrollListener.onListScrollStateChanged(view, scrollState);
        }
    }
}
