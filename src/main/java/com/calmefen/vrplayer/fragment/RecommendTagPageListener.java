/*
 * Keeps the tag strip in step with the content pager. Selecting a page marks only the matching tag
 * as selected, refreshes the strip and scrolls it to that tag.
 */
package com.calmefen.vrplayer.fragment;

import android.support.v4.view.ViewPager;

import com.calmefen.vrplayer.entity.TagEntity;

class RecommendTagPageListener implements ViewPager.OnPageChangeListener {
	final RecommendFragment fragment;

	RecommendTagPageListener(RecommendFragment recommendFragment) {
		fragment = recommendFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Every flag is cleared first, so only the new page's tag ends up selected.
		for (TagEntity tagEntity : fragment.tags) {
			tagEntity.setSelected(false);
		}
		fragment.tags.get(position).setSelected(true);
		fragment.tagAdapter.notifyDataSetChanged();
		fragment.tagList.scrollToPosition(position);
	}
}
