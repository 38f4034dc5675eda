/*
 * Renders one row of a two-column video grid, where row r shows videos 2r and 2r+1 from the
 * adapter's list. Both cells are hidden first and shown only when their video exists, so an
 * odd-length list ends with a lone left cell. Cover heights are fixed at construction to three
 * quarters of the computed cell width. Each shown cell gets a VideoClickListener bound to its
 * video.
 */
package com.calmefen.vrplayer.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util.ImageLoader;
import com.jalritec.base.util2.StringUtils;

import org.xutils.common.util.DensityUtil;

class GridRowViewHolder {
    final VideoGridAdapter adapter;

    private RelativeLayout leftLayout;
    private ImageView leftCover;
    private TextView leftTitle;
    private TextView leftDescription;

    private RelativeLayout rightLayout;
    private ImageView rightCover;
    private TextView rightTitle;
    private TextView rightDescription;

    GridRowViewHolder(VideoGridAdapter adapter, View view) {
        this.adapter = adapter;
        leftLayout = (RelativeLayout)view.findViewById(R.id.leftLayout);
        leftCover = (ImageView)view.findViewById(R.id.leftCover);
        leftTitle = (TextView)view.findViewById(R.id.leftTitle);
        leftDescription = (TextView)view.findViewById(R.id.leftDescrition);

        rightLayout = (RelativeLayout)view.findViewById(R.id.rightLayout);
        rightCover = (ImageView)view.findViewById(R.id.rightCover);
        rightTitle = (TextView)view.findViewById(R.id.rightTitle);
        rightDescription = (TextView)view.findViewById(R.id.rightDescription);

        // The cell width is half of the screen width less 30dp. For example, a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px.
        int itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(30)) / 2;
        // Integer math gives a 4:3 cover, for example 495 * 3 / 4 = 371px.
        rightCover.getLayoutParams().height = (itemWidth * 3) / 4;
        leftCover.getLayoutParams().height = (itemWidth * 3) / 4;
        view.setTag(this);
    }

    final void bindRow(int row) {
        // Both cells are reset first because a recycled row may still show cells from the row it
        // held before.
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);

        for (int i = 0; i < 2; i ++) {

            // For example, row 3 covers positions 6 (left) and 7 (right). With 7 videos, position
            // 7 is out of range, so the right cell stays hidden.
            int pos = row * 2 + i;
            if (pos < adapter.videos.size()) {
                VideoEntity video = adapter.videos.get(pos);
                switch (i){
                    case 0:
                        bindCell(leftLayout, leftCover, leftTitle, leftDescription, video);
                        break;
                    case 1:
                        bindCell(rightLayout, rightCover, rightTitle, rightDescription, video);
                        break;
                }
            }
        }
    }

    private void bindCell(RelativeLayout layout, ImageView cover, TextView title, TextView description, VideoEntity video) {

        // The suffix "/size/400x400" is appended to the cover URL before loading.
        ImageLoader.loadImage(adapter.context, String.format("%s%s", video.getCoverUrl(), "/size/400x400"), cover, 2131427392);

        title.setText(video.getTitle());
        description.setText(StringUtils.decodeHtml(video.getDescription()));

        layout.setVisibility(RelativeLayout.VISIBLE);
        // A fresh listener is set on every bind, so a recycled cell opens the video it currently
        // shows.
        layout.setOnClickListener(new VideoClickListener(this, video));
    }
}
