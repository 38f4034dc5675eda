/*
 * Gives the banner library a new BannerImageHolder on every createHolder call, so no holder
 * instance is shared between calls.
 */
package com.calmefen.vrplayer.fragment;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.calmefen.vrplayer.component.holder.BannerImageHolder;

class RecommendBannerHolderCreator implements CBViewHolderCreator<BannerImageHolder> {

    final RecommendInfoFragment fragment;

    RecommendBannerHolderCreator(RecommendInfoFragment recommendInfoFragment) {
        fragment = recommendInfoFragment;
    }

    @Override
    public BannerImageHolder createHolder() {
        return new BannerImageHolder();
    }
}
