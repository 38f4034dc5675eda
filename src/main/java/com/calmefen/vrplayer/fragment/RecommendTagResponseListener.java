/*
 * Parses the tag response and fills the fragment's tag strip and pager. The JSON content field is
 * read as a TagEntity list. A non-empty list replaces the fragment's tags, selects the first tag
 * and refreshes both adapters. An empty list, a missing list or any parse exception ends in
 * showNetworkError instead.
 */
package com.calmefen.vrplayer.fragment;

import android.view.View;

import com.android.volley.Response;
import com.calmefen.vrplayer.entity.TagEntity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.json.JSONObject;

class RecommendTagResponseListener implements Response.Listener<String> {
	final RecommendFragment fragment;

	RecommendTagResponseListener(RecommendFragment recommendFragment) {
		fragment = recommendFragment;
	}

	private void parseTagResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			List<TagEntity> tags = new ObjectMapper()
					.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
					.readValue(json.optString("content"), new RecommendTagTypeToken(this));
			if (tags != null && tags.size() > 0) {
				fragment.emptyText.setVisibility(View.GONE);
				fragment.tagList.setVisibility(View.VISIBLE);
				fragment.contentPager.setVisibility(View.VISIBLE);
				fragment.tags.clear();
				fragment.tags.addAll(tags);
				// Index 0 is known to exist because the list was just checked to be non-empty.
				fragment.tags.get(0).setSelected(true);
				fragment.tagAdapter.notifyDataSetChanged();
				fragment.pagerAdapter.notifyDataSetChanged();
				// This return is what skips the showNetworkError call at the end of the method.
				return;
			} else {
				fragment.tagList.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.showNetworkError();
	}

	@Override
	public void onResponse(String response) {
		parseTagResponse(response);
	}
}
