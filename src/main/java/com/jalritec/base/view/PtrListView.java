/*
 * Pull-to-refresh list: adds a plain ListView as the frame's content and a footer text row for
 * load-more. Its package-private fields are state shared with ListScrollListener,
 * ListRefreshHandler and ShowNoMoreTask, which do the event work; the caller supplies the
 * listener, turns load-more on, and calls loadMoreComplete or showNoMoreData after each page.
 */
package com.jalritec.base.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalritec.base.R;

import org.xutils.common.util.DensityUtil;

/**
 * 下拉刷新ListView
 **/
public class PtrListView extends PtrBaseView  {
    private Context context;

    ListView listView;

    boolean isLastItemVisible;//列表是否滑动到最后

    TextView footerView;//列表底部

    boolean loadMoreEnabled;//加载更多是否可以使用

    /**
     * Cleared when onLoadMore fires and set again by loadMoreComplete, so only one load is
     * requested at a time.
     */
    boolean canLoadMore = true;//可以继续加载更多

    public PtrListView(Context context) {
        this(context,null);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrListView(Context context, AttributeSet attrs, int defStyle) {
        // The base constructor runs first with its own private setup of the header.
        super(context, attrs, defStyle);
        this.context = context;
        // The list must exist before setListeners attaches its scroll listener.
        createListView();
        setListeners();
    }

    /**
     * 延迟500ms后在底部显示暂无更多
     */
    public void showNoMoreData() {
        // The Handler binds to the calling thread's looper, so call this from a thread that has
        // one, such as the main thread; the task also re-enables load-more.
        new Handler().postDelayed(new ShowNoMoreTask(this),500);
    }

    public ListView getLVContent(){
        return listView;
    }

    /**
     * 允许再次加载更多
     */
    public void loadMoreComplete() {
        canLoadMore = true;
    }

    /**
     * 创建列表和底部加载提示
     */
    private void createListView(){
        listView = new ListView(context);
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        listView.setDivider(null);
        listView.setSelector(R.color.transparent);
        listView.setVerticalScrollBarEnabled(false);
        addView(listView);

        // The footer is built hidden and unattached; setIsLoadMoreEnable adds it to the list.
        footerView = new TextView(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50)));
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(getResources().getColor(R.color.rgb_51_51_51));
        footerView.setTextSize(15);
        footerView.setText("正在加载...");
        footerView.setVisibility(GONE);
        footerView.setEnabled(false);
    }

    /**
     * 设置下拉刷新和列表滑动监听
     */
    private void setListeners(){
        setPtrHandler(new ListRefreshHandler(this));
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * 设置是否可以加载更多
     */
    public void setIsLoadMoreEnable(boolean isEnable){
        loadMoreEnabled = isEnable;
        if (loadMoreEnabled){
            // The footer-count check keeps repeated enables from adding it twice; it is added as
            // not selectable.
            if (listView.getFooterViewsCount() == 0){
                listView.addFooterView(footerView,null,false);
            }
        }else{
            if (listView.getFooterViewsCount() != 0){
                listView.removeFooterView(footerView);
            }
        }
    }

    /**
     * Read by the refresh handler and scroll listener; either may be null, in which case refresh
     * and load-more calls are skipped.
     */
    OnLoadMoreListener refreshListener;
    OnListScrollListener scrollListener;

    public void setOnRefreshListener(OnLoadMoreListener listener){
        refreshListener = listener;
    }

    public void setOnScrollListener(OnListScrollListener listener){
        scrollListener = listener;
    }
}
