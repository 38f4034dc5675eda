/*
 * Adapts a list of videos to grid rows that hold two videos each. getCount and getItem work in
 * rows, and getView inflates or reuses a row view and passes the row index to a GridRowViewHolder
 * that fills it.
 */
package com.calmefen.vrplayer.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.VideoEntity;

import java.util.List;

/**
 * Shows videos two to a row. In detail mode a tap plays the video in the current
 * VideoDetailActivity instead of opening a new one.
 */
public class VideoGridAdapter extends BaseAdapter {
    Context context;
    List<VideoEntity> videos;
    boolean detailMode;

    public VideoGridAdapter(Context context, List<VideoEntity> videos, boolean detailMode) {
        this.context = context;
        this.videos = videos;
        this.detailMode = detailMode;
    }

    @Override
    public int getCount() {
        // Rows of two: 5 videos take 3 rows.
        return (videos.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the first, left-hand video of the row. For example, row 2 gives video 4.
        return videos.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridRowViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_video_grid_item, parent, false);
            holder = new GridRowViewHolder(this, view);
        } else {
            // A recycled row view carries its holder in its tag, so the row is rebound without
            // inflating again.
            holder = (GridRowViewHolder) view.getTag();
        }
        holder.bindRow(position);
        return view;
    }
}
