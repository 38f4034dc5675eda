package com.jalritec.base.view;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final PtrListView listView;

    ListScrollListener(PtrListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the first row shows, the footer is hidden and isLastItemVisible keeps its old
        // value.
        if (listView.loadMoreEnabled && firstVisibleItem > 0) {
            // For example first 5, visible 10, total 15 gives true; total includes the footer.
            listView.isLastItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);
            listView.footerView.setVisibility(View.VISIBLE);
        } else {
            listView.footerView.setVisibility(View.GONE);
        }
        if (listView.scrollListener != null) {
            listView.scrollListener.onListScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.loadMoreEnabled) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Loads only once scrolling stops; a count above 1 skips a list holding only the
                // footer.
                if (listView.listView.getCount() > 1 && listView.isLastItemVisible) {
                    if (listView.refreshListener != null && listView.canLoadMore) {
                        // Cleared before the call so later idle events request nothing until
                        // initConfig resets it.
                        listView.canLoadMore = false;
                        listView.footerView.setText("正在加载...");
                        listView.refreshListener.onLoadMore();
                    }
                }
            }
        }
        if (listView.scrollListener != null) {
            listView.scrollListener.onListScrollStateChanged(view, scrollState);
        }
    }
}
