package com.jalritec.base.view;

/**
 * 下拉和加载更多监听
 *
 */
public interface OnLoadMoreListener {
    /**
     * 下拉刷新调用此方法
     */
    public void onRefresh();

    /**
     * 加载更多调用此方法
     */
    public void onLoadMore();
}
