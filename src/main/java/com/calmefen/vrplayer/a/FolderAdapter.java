/*
 * Supplies list rows for a list of FolderEntity objects. It inflates the folder row layout only
 * when no recycled view is given and reuses recycled rows through the FolderViewHolder kept in
 * each tag. getCount and getItem read the list directly, so it must not be null.
 */
package com.calmefen.vrplayer.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.FolderEntity;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List<FolderEntity> folders;

    public FolderAdapter(Context context, List<FolderEntity> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when folders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        FolderViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_folder_list_item, parent, false);
            holder = new FolderViewHolder(this, view);
        }
        else {
            // Recycled rows carry the holder set by FolderViewHolder's constructor.
            holder = (FolderViewHolder)view.getTag();
        }

        FolderEntity folder = folders.get(position);
        holder.bind(folder);

        return view;
    }
}
