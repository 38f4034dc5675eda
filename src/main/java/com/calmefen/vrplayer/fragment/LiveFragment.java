/*
 * Live tab that pages a server list of live videos into a pull-to-refresh list. The list header
 * holds a cover image, a recommend grid and an empty hint. reload resets paging, and loadLiveData
 * queues a request whose LiveDataListener or LiveErrorListener writes results back into this
 * fragment's package-private fields. LiveRefreshListener drives reload and load-more. initData and
 * initListeners use the views found in initViews, so they must run after it.
 */
package com.calmefen.vrplayer.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.activity.LiveInformationActivity;
import com.calmefen.vrplayer.a.VideoGridAdapter;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.calmefen.vrplayer.view.ListViewCanNotScroll;
import com.jalritec.base.fragment.BaseFragment;
import com.jalritec.base.network.CachedStringRequest;
import com.jalritec.base.network.RequestManager;
import com.jalritec.base.util2.CommonUtils;
import com.jalritec.base.view.PtrListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class LiveFragment extends BaseFragment {
    private TextView hiddenHeaderText;
    private TextView titleText;
    private TextView headerRightText;
    PtrListView pullList;
    private View headerView;
    ImageView infoImage;
    RelativeLayout recommendLayout;
    private ListViewCanNotScroll recommendList;
    private TextView emptyText;

    /**
     * Backing list shared with recommendAdapter; LiveDataListener clears and refills it in place,
     * so it must not be reassigned.
     */
    List<VideoEntity> recommendVideos;
    VideoGridAdapter recommendAdapter;
    /**
     * Rows of the main list, shared with liveAdapter; showEmptyHint checks its size, and page 1
     * responses clear it.
     */
    List<VideoEntity> liveVideos;
    VideoGridAdapter liveAdapter;
    /**
     * Set once the server reports hasNext false; LiveRefreshListener then sends no load-more
     * requests until reload clears the flag.
     */
    boolean noMorePages;

    /**
     * Page to request next; it starts at 1, reload resets it, and LiveDataListener advances it
     * from nextPage.
     */
    int page = 1;
    private int pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initViews() {
        hiddenHeaderText = (TextView) rootView.findViewById(R.id.txt_left);
        titleText = (TextView) rootView.findViewById(R.id.txt_center);
        headerRightText = (TextView) rootView.findViewById(R.id.txt_right);
        pullList = (PtrListView) rootView.findViewById(R.id.live_list);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.header_fragment_live, null);
        infoImage = (ImageView) headerView.findViewById(R.id.live_info);
        recommendLayout = (RelativeLayout) headerView.findViewById(R.id.recommend_layout);
        recommendList = (ListViewCanNotScroll) headerView.findViewById(R.id.grid_recommend);
        emptyText = (TextView) headerView.findViewById(R.id.empty);
    }

    @Override
    protected void initData() {
        hiddenHeaderText.setVisibility(View.GONE);
        titleText.setText("直播");
        recommendVideos = new ArrayList<>();
        recommendAdapter = new VideoGridAdapter(context, recommendVideos, false);
        recommendList.setAdapter(recommendAdapter);
        liveVideos = new ArrayList<>();
        liveAdapter = new VideoGridAdapter(context, liveVideos, false);
        // The empty hint gets half the screen height left after 270dp. For example, a 1920px
        // screen at 3x density gives (1920 - 810) / 2 = 555px.
        emptyText.getLayoutParams().height = (DensityUtil.getScreenHeight() - DensityUtil.dip2px(270)) / 2;
        pullList.setIsLoadMoreEnable(true);
        // The header is added before setAdapter because ListView on older Android rejects
        // addHeaderView once an adapter is set.
        pullList.getLVContent().addHeaderView(headerView);
        pullList.getLVContent().setAdapter(liveAdapter);
        reload();
    }

    @Override
    protected void initListeners() {
        infoImage.setOnClickListener(this);
        pullList.setOnRefreshListener(new LiveRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.live_info:
                startActivity(new Intent(context, LiveInformationActivity.class));
                break;
        }
    }

    /**
     * The text is updated on every call but shown only while the live list is empty.
     */
    final void showEmptyHint(String hint) {
        emptyText.setText(hint);
        if (liveVideos.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Going back to page 1 makes LiveDataListener clear the old rows when the response arrives.
     */
    final void reload() {
        page = 1;
        noMorePages = false;
        loadLiveData();
    }

    final void loadLiveData() {
        // page and pageSize fill the query; for example, page 2 with size 10 gives page=2&size=10.
        String uri = String.format("http://api.videoservice.example/api/live/content?page=%s&size=%s", page, pageSize);
        CachedStringRequest request = new CachedStringRequest(uri, new LiveDataListener(this),
                new LiveErrorListener(this));
        request.setTag("getLiveData");
        RequestManager.addToQueue(request);
    }
}
