/*
 * Receives the list's scroll events, forwarded after the load-more handling.
 */
package com.jalritec.base.view;

import android.widget.AbsListView;

public interface OnListScrollListener {

    // 列表滚动状态变化时
    void onListScrollStateChanged(AbsListView view, int scrollState);

    // 列表滑动时
    void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
