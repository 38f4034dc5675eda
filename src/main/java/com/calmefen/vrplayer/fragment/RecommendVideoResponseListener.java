/*
 * Applies one page of the recommend feed to RecommendInfoFragment. An optional banner list shows
 * or hides the banner container and sizes the empty-text area. The content list replaces the
 * videos on page 1 and is appended on later pages. Paging then advances. In every case, including
 * a parse exception, the empty hint is updated and both spinners stop.
 */
package com.calmefen.vrplayer.fragment;

import android.view.View;

import com.android.volley.Response;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

class RecommendVideoResponseListener implements Response.Listener<String> {

	final RecommendInfoFragment fragment;

	RecommendVideoResponseListener(RecommendInfoFragment recommendInfoFragment) {
		fragment = recommendInfoFragment;
	}

	private void parseVideoResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONObject infoJson = json.optJSONObject("info");
			// Without an info object, the banner state from the previous response is left as it
			// was.
			if (infoJson != null) {
				List<VideoEntity> banners = new ObjectMapper()
						.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
						.readValue(infoJson.optString("banner"), new RecommendBannerTypeToken(this));
				if (banners == null || banners.size() <= 0) {
					fragment.bannerContainer.setVisibility(View.GONE);
					// The height is half of what remains after 150dp. For example, a 1920px screen
					// at 150dp = 450px gives 735px; the 310dp branch below also leaves room for
					// the banner.
					fragment.emptyTextParams.height = (DensityUtil.getScreenHeight() - DensityUtil.dip2px(150)) / 2;
				} else {
					fragment.bannerContainer.setVisibility(View.VISIBLE);
					fragment.emptyTextParams.height = (DensityUtil.getScreenHeight() - DensityUtil.dip2px(310)) / 2;
					fragment.showBanner(banners);
				}
			}

			List<VideoEntity> videos = new ObjectMapper()
					.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
					.readValue(json.optString("content"), new RecommendVideoTypeToken(this));

			if (videos != null) {
				// Page 1 replaces the list; later pages append to it.
				if (fragment.page == 1) {
					fragment.videos.clear();
				}
				fragment.videos.addAll(videos);
				fragment.videoAdapter.notifyDataSetChanged();
			}
			// A missing hasNext counts as true, and a missing nextPage keeps the current page, so
			// the next load-more fetches that same page again.
			boolean hasNext = json.optBoolean("hasNext", true);
			if (hasNext) {
				fragment.page = json.optInt("nextPage", fragment.page);
			} else {
				fragment.noMorePages = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.showEmptyHint("暂无视频");
		fragment.pullList.refreshComplete();
		fragment.pullList.loadMoreComplete();
	}

	@Override
	public void onResponse(String response) {
		parseVideoResponse(response);
	}
}
