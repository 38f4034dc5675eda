/*
 * Moves the content pager to the clicked tag's page with a smooth scroll.
 */
package com.calmefen.vrplayer.fragment;

import android.view.View;

import com.calmefen.vrplayer.a.ItemClickListener;
import com.jalritec.base.util2.CommonUtils;

class RecommendTagClickListener implements ItemClickListener {
	final RecommendFragment fragment;

	RecommendTagClickListener(RecommendFragment recommendFragment) {
		fragment = recommendFragment;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Ignores rapid repeat taps and positions outside the tag list, such as 5 when there are 5
		// tags, so setCurrentItem only gets valid pages.
		if (!CommonUtils.isFastClick() && position >= 0 && fragment.tags.size() > position)
			fragment.contentPager.setCurrentItem(position, true);
	}
}
