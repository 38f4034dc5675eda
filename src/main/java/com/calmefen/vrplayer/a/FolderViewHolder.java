/*
 * Looks up a folder row's cover and title views once and stores the holder as the row's tag; bind
 * sets the title text.
 */
package com.calmefen.vrplayer.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.FolderEntity;

class FolderViewHolder {
    final FolderAdapter adapter;

    private ImageView cover;
    private TextView title;

    FolderViewHolder(FolderAdapter adapter, View view) {
        this.adapter = adapter;
        cover = (ImageView)view.findViewById(R.id.cover);
        title = (TextView)view.findViewById(R.id.title);
        // Tagging lets FolderAdapter recover this holder when the row is recycled.
        view.setTag(this);
    }

    final void bind(FolderEntity folder) {
        title.setText(folder.getTitle());
    }
}
