/*
 * Recommend tab that fetches a list of tags and shows it as a horizontal strip above a ViewPager,
 * with one page per tag. The same tags list backs both TagAdapter and RecommendPagerAdapter.
 * loadTags queues the request, and RecommendTagResponseListener or RecommendTagErrorListener
 * handles the result. Tag taps and page swipes are wired to RecommendTagClickListener and
 * RecommendTagPageListener. On failure, showNetworkError replaces the strip and pager with a retry
 * text the user can tap.
 */
package com.calmefen.vrplayer.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.a.RecommendPagerAdapter;
import com.calmefen.vrplayer.a.TagAdapter;
import com.calmefen.vrplayer.entity.TagEntity;
import com.jalritec.base.fragment.BaseFragment;
import com.jalritec.base.network.CachedStringRequest;
import com.jalritec.base.network.RequestManager;
import com.jalritec.base.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {
    private TextView hiddenHeaderText;
    private TextView titleText;
    private TextView headerRightText;
    RecyclerView tagList;
    ViewPager contentPager;
    TextView emptyText;

    /**
     * One list backs both adapters, so it must be changed in place and never reassigned.
     */
    List<TagEntity> tags;
    TagAdapter tagAdapter;
    RecommendPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initViews() {
        hiddenHeaderText = (TextView) rootView.findViewById(R.id.txt_left);
        titleText = (TextView) rootView.findViewById(R.id.txt_center);
        headerRightText = (TextView) rootView.findViewById(R.id.txt_right);
        tagList = (RecyclerView) rootView.findViewById(R.id.tag_list);
        contentPager = (ViewPager) rootView.findViewById(R.id.pager);
        emptyText = (TextView) rootView.findViewById(R.id.empty);
    }

    @Override
    protected void initData() {
        hiddenHeaderText.setVisibility(View.GONE);
        titleText.setText("推荐");
        tags = new ArrayList<>();
        tagAdapter = new TagAdapter(context, tags);
        // A horizontal, non-reversed layout makes the tags a single scrolling row.
        tagList.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false));
        tagList.setAdapter(tagAdapter);
        // The child fragment manager ties each tag page to this fragment's lifecycle.
        pagerAdapter = new RecommendPagerAdapter(
                getChildFragmentManager(), tags);
        contentPager.setAdapter(pagerAdapter);
        loadTags();
    }

    @Override
    protected void initListeners() {
        emptyText.setOnClickListener(this);
        tagAdapter.setItemClickListener(new RecommendTagClickListener(this));
        contentPager.addOnPageChangeListener(new RecommendTagPageListener(this));
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.empty:
                // The retry text stays disabled until showNetworkError enables it again, so
                // repeated taps cannot queue several requests at once.
                emptyText.setEnabled(false);
                emptyText.setText("加载中...");
                loadTags();
                break;
        }
    }

    private void loadTags() {
        CachedStringRequest request = new CachedStringRequest("http://api.videoservice.example/api/recommend/tags",
                new RecommendTagResponseListener(this), new RecommendTagErrorListener(this));
        request.setTag("getTags");
        RequestManager.addToQueue(request);
    }

    /**
     * Re-enables the retry text that onClick disabled, and hides the strip and pager so only the
     * message is visible.
     */
    final void showNetworkError() {
        emptyText.setEnabled(true);
        tagList.setVisibility(View.GONE);
        contentPager.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText("网络不给力，点击刷新");
    }
}
