/*
 * Lists the videos of one folder, named by the folderName intent extra, in a pull-to-refresh list
 * whose header row also serves as the empty-state hint. loadVideos starts a LocalVideoLoadTask.
 * The refresh, item-click, long-click and delete-confirm callbacks all receive this activity, so
 * they share videoList, adapter, currentVideo and deleteDialog through its package-private fields.
 * When the screen is opened with flag 1, it also subscribes to download events and updates the
 * matching video's progress in place.
 */
package com.calmefen.vrplayer.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.a.VideoAdapter;
import com.calmefen.vrplayer.entity.DownloadEntity;
import com.calmefen.vrplayer.entity.DownloadEntityHolder;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.activity.BaseActivity;
import com.jalritec.base.dialog.TwoButtonDialog;
import com.jalritec.base.util.Logger;
import com.jalritec.base.util2.CommonUtils;
import com.jalritec.base.view.PtrListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

public class LocalVideoActivity extends BaseActivity {
    private TextView backButton;
    private TextView titleText;
    private TextView actionText;
    PtrListView listView;
    private View headerView;
    private TextView emptyView;
    /**
     * Created on first use in showDeleteDialog and reused for later deletes.
     */
    TwoButtonDialog deleteDialog;

    VideoEntity currentVideo;
    List<VideoEntity> videoList;
    VideoAdapter adapter;

    String folderName;

    /**
     * Read from the intent extra and 0 when absent. Only the value 1 turns on the download-event
     * subscription, and onDestroy checks the same value before unregistering.
     */
    int flag;

    /**
     * The hint text is always replaced, but the hint is visible only while videoList is empty.
     * Because it sits in the list header, hiding it collapses that row above the videos.
     */
    void updateEmptyView(String hint) {
        emptyView.setText(hint);

        if (this.videoList.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    final void showDeleteDialog() {
        if (this.deleteDialog == null) {
            this.deleteDialog = new TwoButtonDialog(context, "", "您确认要删除选中视频？", "取消", "确认", true, new LocalVideoDeleteCallback(this));
            this.deleteDialog.setDescriptionCentered(true);
        }

        deleteDialog.show();
    }

    final void loadVideos() {
        new LocalVideoLoadTask(this).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initView() {
        backButton = (TextView) findViewById(R.id.tv_header_back);
        titleText = (TextView) findViewById(R.id.tv_header_title);
        actionText = (TextView) findViewById(R.id.tv_header_right);
        listView = (PtrListView) findViewById(R.id.plv_content);
        headerView = LayoutInflater.from(context).inflate(R.layout.include_video_list_empty, null);
        emptyView = (TextView) headerView.findViewById(R.id.tv_hint);
    }

    @Override
    protected void initListener() {
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);
        // Download progress events are only followed when opened with flag 1
        if (flag == 1) EventBus.getDefault().register(this);
        folderName = intent.getStringExtra("folderName");

        titleText.setText(folderName);

        videoList = new ArrayList<>();
        adapter = new VideoAdapter(context, videoList);

        // The hint takes half of the screen height that remains after subtracting 50dp. For
        // example, a 1920 px screen at density 3 gives (1920 - 150) / 2 = 885 px.
        emptyView.getLayoutParams().height = (DensityUtil.getScreenHeight() - DensityUtil.dip2px(50)) / 2;

        this.listView.setIsLoadMoreEnable(false);
        this.listView.getLVContent().addHeaderView(headerView);
        this.listView.getLVContent().setAdapter(adapter);
        // The first load starts only after the header and the adapter are attached to the list.
        loadVideos();
    }

    @Override
    protected void initData() {
        this.backButton.setOnClickListener(this);
        this.listView.setOnRefreshListener(new LocalVideoRefreshCallback(this));
        this.listView.getLVContent().setOnItemClickListener(new LocalVideoItemClickListener(this));
        this.listView.getLVContent().setOnItemLongClickListener(new LocalVideoItemLongClickListener(this));
    }

    @Override
    protected void onPageResume() {
        MobclickAgent.onPageStart(className);
    }

    @Override
    protected void onPagePause() {
        MobclickAgent.onPageEnd(className);
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastDoubleClick())
            switch (view.getId()) {
                case R.id.tv_header_back:
                    finish();
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        // This check must mirror the registration condition in initListener, so that only a
        // subscriber that was registered gets unregistered.
        if (flag == 1) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEntityHolder holder) {
        DownloadEntity downloadEntity = holder.getDownloadEntity();

        // Only type 0 events are handled. The first video whose URL equals the download path
        // receives the new percentage, the whole list is redrawn and the loop stops. A path that
        // matches no entry changes nothing.
        if (downloadEntity.getType() == 0) {
            for (VideoEntity currentEntity : videoList) {
                if (downloadEntity.getPath().equals(currentEntity.getVideoUrl())) {
                    currentEntity.setDownloadPercentage(downloadEntity.getDownloadPercentage());
                    Logger.log(className, String.format("DownloadPercent: %s", currentEntity.getDownloadPercentage()));
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
