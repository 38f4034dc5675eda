/*
 * Fills a video row from a VideoEntity: cover, title, and an optional description, duration and
 * download status. Every optional view is shown or hidden explicitly on each bind, so a recycled
 * row never keeps the previous video's state.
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

class VideoViewHolder {
    final VideoAdapter adapter;

    private ImageView cover;
    private TextView title;
    private TextView description;
    private TextView duration;
    private TextView downloadStatus;

    VideoViewHolder(VideoAdapter adapter, View view) {
        this.adapter = adapter;
        cover = (ImageView)view.findViewById(R.id.cover);
        title = (TextView)view.findViewById(R.id.title);
        description = (TextView)view.findViewById(R.id.description);
        duration = (TextView)view.findViewById(R.id.duration);
        downloadStatus = (TextView)view.findViewById(R.id.downloadStatus);
        view.setTag(this);
    }

    final void bind(VideoEntity video) {

        // 显示封面
        ImageLoader.loadImage(adapter.context, video.getCoverUrl(), cover, R.mipmap.default_bg);

        // 显示标题
        title.setText(video.getTitle());

        // 显示描述
        if (video.getDescription().equals("暂无描述")) {
            // A description equal to the fixed placeholder string hides the view, and any other
            // text is HTML-decoded. getDescription must not return null, since equals is called on
            // it.
            description.setVisibility(View.GONE);
        }
        else {
            description.setVisibility(View.VISIBLE);
            description.setText(StringUtils.decodeHtml(video.getDescription()));
        }

        // 显示长度
        if (video.getDuration() == 0) {
            // A zero duration hides the label instead of showing a zero time.
            duration.setVisibility(View.GONE);
        }
        else {
            duration.setVisibility(View.VISIBLE);
            duration.setText(TimeFormatUtil.DURATION_FORMAT.format(video.getDuration()));
        }

        // 显示缓存
        if (video.isHadOfflineRecord()) {
            // Status appears only for videos with an offline record.
            downloadStatus.setVisibility(View.VISIBLE);

            // A value of 100 shows the completed text, 0 shows the in-progress text, and any other
            // value shows the number as a percentage.
            if (video.getDownloadPercentage() == 100) {
                downloadStatus.setText("下载完成");
            }
            else if (video.getDownloadPercentage() == 0) {
                downloadStatus.setText("下载中...");
            }
            else {
                // "%%" is the format escape for a literal percent sign, so 42 yields "42%".
                downloadStatus.setText(String.format("%s%%", video.getDownloadPercentage()));
            }
        }
        else {
            downloadStatus.setVisibility(View.GONE);
        }
    }
}
