/*
 * Handles a tap on a grid cell and ignores fast repeated taps. In detail mode the video plays in
 * the current detail screen; otherwise a new VideoDetailActivity starts with the video as the
 * "curVideo" extra.
 */
package com.calmefen.vrplayer.a;

import android.content.Intent;
import android.view.View;

import com.calmefen.vrplayer.activity.VideoDetailActivity;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util2.CommonUtils;

class VideoClickListener implements View.OnClickListener {

    final GridRowViewHolder holder;
    final VideoEntity video;

    VideoClickListener(GridRowViewHolder holder, VideoEntity video) {
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View view) {

        //prevent double tap
        if (CommonUtils.isFastClick()) {
            return;
        }

        // In detail mode the adapter's context must be a VideoDetailActivity, or the cast below
        // fails.
        if(holder.adapter.detailMode) {

            VideoDetailActivity activity = (VideoDetailActivity) holder.adapter.context;
            activity.playVideo(video);
        }
        else {
            // Putting the entity into the intent requires VideoEntity to be Serializable or
            // Parcelable.
            Intent intent = new Intent(holder.adapter.context, VideoDetailActivity.class);
            intent.putExtra("curVideo", video);
            holder.adapter.context.startActivity(intent);
        }
    }
}
