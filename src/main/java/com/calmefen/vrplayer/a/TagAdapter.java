/*
 * RecyclerView adapter for a list of tags. onCreateViewHolder inflates the tag row into a
 * TagViewHolder, and onBindViewHolder casts back and binds the tag at that position. Clicks reach
 * an optional ItemClickListener, which the holder reads from this adapter at click time.
 */
package com.calmefen.vrplayer.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.TagEntity;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {

    Context context;
    private List<TagEntity> tags;
    /**
     * Package-private and read on every click, so a listener set after holders exist still takes
     * effect; it may remain null.
     */
    ItemClickListener listener;

    public TagAdapter(Context context, List<TagEntity> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * Sets the holder's content from the tag at the position; onBindViewHolder routes here.
     */
    public void bindViewHolder(TagViewHolder holder, int position) {
        TagEntity tag = tags.get(position);
        holder.bind(tag);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TagViewHolder instances.
        bindViewHolder((TagViewHolder) holder, position);
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ui_tag_list_item, parent, false);

        return new TagViewHolder(this, view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
