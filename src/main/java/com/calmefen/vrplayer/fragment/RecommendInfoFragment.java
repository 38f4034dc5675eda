/*
 * One page of the recommend pager: a paged, pull-to-refresh video grid for a single tag, with a
 * looping banner in the list header. The tag id comes from the fragment arguments, and reload and
 * loadVideos build the request. RecommendVideoResponseListener, RecommendVideoErrorListener and
 * RecommendInfoRefreshListener act on the package-private fields. Banner turning stops in onPause
 * and restarts in onResume.
 */
package com.calmefen.vrplayer.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.a.VideoGridAdapter;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.fragment.BaseFragment;
import com.jalritec.base.network.CachedStringRequest;
import com.jalritec.base.network.RequestManager;
import com.jalritec.base.view.PtrListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class RecommendInfoFragment extends BaseFragment {
    PtrListView pullList;
    private View headerView;
    RelativeLayout bannerContainer;
    private ConvenientBanner<VideoEntity> banner;
    private TextView emptyText;
    ViewGroup.LayoutParams emptyTextParams;

    List<VideoEntity> videos;
    VideoGridAdapter videoAdapter;

    /**
     * Server tag id read from the tagId argument; it is 0 when that argument is absent.
     */
    private long tagId;
    /**
     * Next page to request; it starts at 1 and reload resets it.
     */
    int page = 1;
    boolean noMorePages;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_info;
    }

    @Override
    protected void initViews() {
        pullList = (PtrListView) rootView.findViewById(R.id.pull);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.header_fragment_recommend_info, null);
        bannerContainer = (RelativeLayout) headerView.findViewById(R.id.banner_container);
        emptyText = (TextView) headerView.findViewById(R.id.empty);
    }

    @Override
    protected void initData() {
        videos = new ArrayList<>();
        videoAdapter = new VideoGridAdapter(context, videos, false);
        emptyTextParams = emptyText.getLayoutParams();
        pullList.setIsLoadMoreEnable(true);
        pullList.getLVContent().addHeaderView(headerView);
        pullList.getLVContent().setAdapter(videoAdapter);
        tagId = getArguments().getLong("tagId", 0);
        // The empty hint gets half the screen height left after 150dp. For example, 1920px at 3x
        // density gives (1920 - 450) / 2 = 735px.
        emptyTextParams.height =
                (DensityUtil.getScreenHeight() - DensityUtil.dip2px(150)) / 2;
        reload();
    }

    @Override
    protected void initListeners() {
        pullList.setOnRefreshListener(new RecommendInfoRefreshListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The text is updated on every call but shown only while the grid is empty.
     */
    void showEmptyHint(String hint) {
        emptyText.setText(hint);
        if (videos.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call builds a new banner and replaces the old one in the container, so banners never
     * stack. The field then points at the newest banner, which onPause and onResume use.
     */
    void showBanner(final List<VideoEntity> topVideos) {
        banner = new ConvenientBanner<>(context);
        banner.setPages(new RecommendBannerHolderCreator(this), topVideos)
                .setCanLoop(true)
                .setPageIndicator(new int[]{R.mipmap.dot_selected, R.mipmap.dot_normal})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        banner.setOnItemClickListener(new RecommendVideoClickListener(this, topVideos));
        // Pages turn every 3000 ms; onPause stops this and onResume restarts it at the same
        // interval.
        banner.startTurning(3000);
        bannerContainer.removeAllViews();
        bannerContainer.addView(banner);
    }

    /**
     * Resets paging and the end flag before fetching the first page again.
     */
    final void reload() {
        page = 1;
        noMorePages = false;
        loadVideos();
    }

    final void loadVideos() {
        // For example, page 1, size 10 and tag 7 give page=1&size=10&tagId=7.
        String uri = String.format("http://api.videoservice.example/api/recommend/content?page=%s&size=%s&tagId=%s",
                page, pageSize, tagId);
        CachedStringRequest request = new CachedStringRequest(uri,
                new RecommendVideoResponseListener(this), new RecommendVideoErrorListener(this));
        request.setTag("getRecommendData");
        RequestManager.addToQueue(request);
    }

    @Override
    public void onPause() {
        // banner stays null until showBanner has run, so both lifecycle hooks check it.
        if (banner != null) {
            banner.stopTurning();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            // Checking isTurning avoids restarting a banner that is already turning.
            if (!banner.isTurning()) {
                banner.startTurning(3000);
            }
        }
    }
}
