/*
 * Handles a successful response to LiveFragment.loadLiveData. It parses the JSON body and uses the
 * optional info object to fill the header cover image and the recommend grid. It then replaces or
 * appends the live video rows depending on the page, and either advances the page or marks the
 * last page. It writes straight into the fragment's package-private fields and adapters, so those
 * must already exist when a response arrives.
 */
package com.calmefen.vrplayer.fragment;

import android.view.View;

import com.android.volley.Response;
import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalritec.base.util.ImageLoader;

import java.util.List;

import org.json.JSONObject;

class LiveDataListener implements Response.Listener<String> {
    final LiveFragment fragment;

    LiveDataListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject dataObj = new JSONObject(response);
            JSONObject infoObj = dataObj.optJSONObject("info");
            if (infoObj != null) {
                ImageLoader.loadImage(fragment.context,
                        infoObj.optString("liveCoverUrl", ""), fragment.infoImage,
                        R.color.default_cover);
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // A missing recommend key yields the text null, which Jackson reads as a null
                // list, so the recommend layout is hidden below.
                List<VideoEntity> recommendList = mapper.readValue(
                        infoObj.optString("recommend", "null"), new RecommendTypeReference(this));
                if (recommendList != null && recommendList.size() > 0) {
                    fragment.recommendLayout.setVisibility(View.VISIBLE);
                    fragment.recommendVideos.clear();
                    fragment.recommendVideos.addAll(recommendList);
                    fragment.recommendAdapter.notifyDataSetChanged();
                } else {
                    fragment.recommendLayout.setVisibility(View.GONE);
                }
            }
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            List<VideoEntity> list = mapper.readValue(
                    dataObj.optString("content"), new ContentTypeReference(this));
            if (list != null) {
                // At this point page is still the page that was requested; page 1 means a fresh
                // load, so old rows are dropped, while later pages append.
                if (fragment.page == 1) {
                    fragment.liveVideos.clear();
                }
                fragment.liveVideos.addAll(list);
                fragment.liveAdapter.notifyDataSetChanged();
            }
            boolean hasNext = dataObj.optBoolean("hasNext", true);
            if (hasNext) {
                // Uses the server's nextPage and keeps the current page if it is absent; a missing
                // hasNext counts as true.
                fragment.page = dataObj.optInt("nextPage", fragment.page);
            } else {
                fragment.noMorePages = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run after success and after parse failures alike, so the refresh and load-more
        // spinners stop in both cases.
        fragment.showEmptyHint("暂无回放");
        fragment.pullList.refreshComplete();
        fragment.pullList.loadMoreComplete();
    }
}
