/*
 * Feeds VideoEntity items into rows inflated from the record row layout. Recycled views are reused
 * through the RecordViewHolder stored in each tag, and each bind shows cover, title, description
 * and position/duration text.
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

public class RecordAdapter extends BaseAdapter {
    /**
     * Package-private so RecordViewHolder can pass it to ImageLoader.
     */
    Context context;
    private List<VideoEntity> videos;

    public RecordAdapter(Context context, List<VideoEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items change order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        RecordViewHolder holder;

        // A null view means nothing can be recycled, so a row is inflated and gets a fresh holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_record_list_item, parent, false);
            holder = new RecordViewHolder(this, view);
        }
        else {
            holder = (RecordViewHolder)view.getTag();
        }

        VideoEntity video = videos.get(position);
        holder.bind(video);

        return view;
    }
}
