/*
 * Opens VideoDetailActivity for a clicked banner item, passing its VideoEntity under the curVideo
 * extra.
 */
package com.calmefen.vrplayer.fragment;

import android.content.Intent;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.calmefen.vrplayer.activity.VideoDetailActivity;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util2.CommonUtils;

import java.util.List;

class RecommendVideoClickListener implements OnItemClickListener {
    final RecommendInfoFragment fragment;
    /**
     * A raw list whose elements are cast to VideoEntity on click. It is read at click time, so its
     * current size bounds the accepted positions.
     */
    final List videos;

    RecommendVideoClickListener(RecommendInfoFragment recommendInfoFragment, List list) {
        fragment = recommendInfoFragment;
        videos = list;
    }

    @Override
    public void onItemClick(int position) {
        // Drops rapid repeat taps and out-of-range positions before the get and the cast.
        if (!CommonUtils.isFastClick() && position >= 0 && videos.size() > position) {
            VideoEntity video = (VideoEntity) videos.get(position);
            Intent intent = new Intent(fragment.context, VideoDetailActivity.class);
            intent.putExtra("curVideo", video);
            fragment.startActivity(intent);
        }
    }
}
