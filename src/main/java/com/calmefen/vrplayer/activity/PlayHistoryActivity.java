/*
 * Shows a paged list of locally stored play-history videos, newest update first, with
 * pull-to-refresh and load-more. initListener builds the shared videoList and its adapter and
 * starts the first load, relying on the views found in initView. loadHistory reads one page from
 * the database per call, appends it, and advances page and noMoreData, while reloadHistory
 * restarts from the first page. When playback returns, the clicked entry's saved position is
 * refreshed from the result.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.a.RecordAdapter;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.util.DbHelper;
import com.jalritec.base.util2.CommonUtils;
import com.jalritec.base.view.PtrListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;

/**
 * 观看历史
 */

public class PlayHistoryActivity extends BaseActivity {
    private TextView backView;    // 返回按钮
    private TextView titleView;   // 标题
    private TextView actionView;  // 操作按钮
    private TextView emptyView;   // 空数据提示View

    PtrListView listView;
    private RecordAdapter adapter;
    private View headerView; // 列表的header
    /**
     * Next page to fetch; it advances only after a query returns rows.
     */
    private int page = 1; // 当前页码,默认是1
    private int pageSize = 20;// 每页数量
    List<VideoEntity> videoList; // 本地视频列表数据
    int clickedIndex; // 当前点击位置
    /**
     * Set when a page comes back short or empty, or when the query fails; only reloadHistory
     * clears it.
     */
    boolean noMoreData;

    /**
     * 显示列表的空提示
     *
     * @param emptyStr 显示的文案信息
     */
    private void showEmptyTip(String emptyStr) {
        emptyView.setText(emptyStr);
        // Visibility follows whether videoList has rows, not the text passed in; emptyView sits
        // inside the list header.
        if (videoList.size() > 0) {// 列表有数据
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询初始化相关参数
     */
    final void reloadHistory() {
        // With page back at 1, the next non-empty result clears videoList before adding, so a
        // refresh replaces the list instead of appending.
        page = 1;
        noMoreData = false;
        loadHistory();
    }

    /**
     * 加载本地视频列表
     */
    final void loadHistory() {
        try {
            // For example, page 3 with pageSize 20 gives offset 40, so rows 41 to 60 are read.
            int offset = (page - 1) * pageSize;
            // The true flag sorts updatedDate descending, so the most recently updated records
            // come first.
            List<VideoEntity> obtainList = DbHelper.getDb().selector(VideoEntity.class).
                    orderBy("updatedDate",true).limit(pageSize).offset(offset).findAll();
            if (obtainList != null && obtainList.size() > 0) {
                if (page == 1) { // 第一次加载
                    videoList.clear();
                }
                videoList.addAll(obtainList);
                adapter.notifyDataSetChanged();
                page++;
                // 返回条数如果少于每页数量说明没有更多数据
                if (obtainList.size() < pageSize) {
                    noMoreData = true;
                }
            } else {
                noMoreData = true;
            }
        } catch (DbException e) {
            // A database error also stops further load-more attempts until reloadHistory resets the
            // flag.
            noMoreData = true;
            e.printStackTrace();
        }
        // Both indicators are stopped whichever gesture started the load, including after a failed
        // query.
        listView.refreshComplete();
        listView.loadMoreComplete();
        showEmptyTip("暂无观看历史");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_history;
    }

    /**
     * 初始化页面的相关控件
     */
    @Override
    protected void initView() {
        backView = (TextView) findViewById(R.id.tv_action_left);
        titleView = (TextView) findViewById(R.id.tv_action_title);
        actionView = (TextView) findViewById(R.id.tv_action_right);
        listView = (PtrListView) findViewById(R.id.lv_content);
        headerView = LayoutInflater.from(context).inflate(R.layout.header_record_list, null);
        emptyView =(TextView)headerView.findViewById(R.id.tv_empty);
    }

    /**
     * 页面初始化
     */
    @Override
    protected void initListener() {
        titleView.setText("观看历史");
        // The list must exist before the adapter is built and before reloadHistory fills it.
        videoList = new ArrayList<>();
        adapter = new RecordAdapter(context, videoList);
        // Half the screen height left after 50dp, e.g. (1920 − 150) / 2 = 885 px at density 3.
        emptyView.getLayoutParams().height = (DensityUtil.getScreenHeight() - DensityUtil.dip2px(50)) / 2;
        listView.setIsLoadMoreEnable(true);
        // The header is added before setAdapter, which ListView required before API 19.
        listView.getLVContent().addHeaderView(headerView);
        listView.getLVContent().setAdapter(adapter);
        reloadHistory();
    }

    /**
     * 相关控件添加事件
     */
    @Override
    protected void initData() {
        // The activity handles the back button itself in onClick.
        backView.setOnClickListener(this);
        listView.setOnRefreshListener(new PlayHistoryCallback(this));
        listView.getLVContent().setOnItemClickListener(new PlayHistoryItemClickListener(this));
    }

    @Override
    protected void onPageResume() {
        // Paired with onPageEnd in onPagePause so the analytics page session is closed.
        MobclickAgent.onPageStart(className);
    }

    @Override
    protected void onPagePause() {
        MobclickAgent.onPageEnd(className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Result from the player started for the clicked entry.
                case 233: // 视频播放返回
                    if (data != null) {
                        // clickedIndex must still be a valid index into videoList when playback
                        // returns.
                        VideoEntity oldVideo = videoList.get(clickedIndex);
                        VideoEntity curVideo = (VideoEntity) data.getSerializableExtra("curVideo");
                        // The position is copied only when both entries share the same non-empty
                        // URL, so progress is never written onto a different record.
                        if (curVideo != null && !TextUtils.isEmpty(oldVideo.getVideoUrl())
                                && oldVideo.getVideoUrl().equals(curVideo.getVideoUrl())) {
                            oldVideo.setPosition(curVideo.getPosition());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (CommonUtils.isFastClick())
            return;
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.tv_action_left:
                finish();
                break;
        }
    }

}
