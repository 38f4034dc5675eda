/*
 * Holds a record row's views and fills them from a VideoEntity. The constructor stores the holder
 * as the row's tag for RecordAdapter to reuse.
 */
package com.calmefen.vrplayer.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.jalritec.base.util.ImageLoader;
import com.jalritec.base.util2.StringUtils;
import com.jalritec.base.util.common.TimeFormatUtil;

class RecordViewHolder {
    final RecordAdapter adapter;

    private ImageView cover;
    private TextView title;
    private TextView description;
    private TextView progress;

    RecordViewHolder(RecordAdapter adapter, View view) {
        this.adapter = adapter;
        cover = (ImageView)view.findViewById(R.id.cover);
        title = (TextView)view.findViewById(R.id.title);
        description = (TextView)view.findViewById(R.id.description);
        progress = (TextView)view.findViewById(R.id.progress);
        view.setTag(this);
    }

    final void bind(VideoEntity video) {
        ImageLoader.loadImage(adapter.context, video.getCoverUrl(), cover, 2131427392);
        title.setText(video.getTitle());
        // The description is HTML-decoded by StringUtils before display.
        description.setText(StringUtils.decodeHtml(video.getDescription()));

        // Shows "position/duration", with both values formatted by the same DURATION_FORMAT and
        // joined by a slash.
        progress.setText(String.format("%s/%s", TimeFormatUtil.DURATION_FORMAT.format(video.getPosition()), TimeFormatUtil.DURATION_FORMAT.format(video.getDuration())));
    }
}
