/*
 * Shows a tag's name in a RecyclerView row. A selected tag gets a visible indicator and white
 * text, and any other tag gets a hidden indicator and light gray text. The whole row is a click
 * target that forwards to the adapter's listener.
 */
package com.calmefen.vrplayer.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.calmefen.vrplayer.entity.TagEntity;

public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TagAdapter adapter;

    private TextView name;
    private View selectedIndicator;

    public TagViewHolder(TagAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        name = (TextView) view.findViewById(R.id.title);
        selectedIndicator = view.findViewById(R.id.selectedIndicator);
        // Registered once per holder. The position is read when the click happens rather than
        // captured at bind, so it follows item moves.
        view.setOnClickListener(this);
    }

    public void bind(TagEntity tag) {
        name.setText(tag.getName());

        // Both branches set visibility and color, so a recycled holder never keeps the previous
        // tag's look.
        if (tag.isSelected()) {
            selectedIndicator.setVisibility(View.VISIBLE);
            name.setTextColor(adapter.context.getResources().getColor(R.color.colorWhite));
        } else {
            selectedIndicator.setVisibility(View.GONE);
            name.setTextColor(adapter.context.getResources().getColor(R.color.colorLightGray));
        }
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // Passes the adapter position. Nothing is sent when no listener is set.
            adapter.listener.onItemClick(view, getAdapterPosition());
        }
    }
}
