/*
 * Feeds a list of ChoiceEntity items to a list or spinner. getView and getDropDownView both
 * inflate the same row layout but attach different holder types. Both reuse recycled rows by
 * taking the holder back from the view's tag and rebinding it to the item's text.
 */
package com.calmefen.vrplayer.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmefen.vrplayer.R;
import com.jalritec.base.entity.ChoiceEntity;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {
    /**
     * Package-private so ChoiceViewHolder can load its arrow drawable through it.
     */
    Context context;
    private List<ChoiceEntity> choices;

    public ChoiceAdapter(Context context, List<ChoiceEntity> choices) {
        this.context = context;
        this.choices = choices;
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ChoiceViewHolder holder;

        // A new row gets a holder that stores itself as the view's tag; a recycled row yields that
        // holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_choice_list_item, parent, false);
            holder = new ChoiceViewHolder(this, view);
        }
        else {
            holder = (ChoiceViewHolder)view.getTag();
        }

        ChoiceEntity choice = choices.get(position);
        holder.bind(choice);
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        ChoiceDropdownViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_choice_list_item, parent, false);
            holder = new ChoiceDropdownViewHolder(this, view);
        }
        else {
            // The cast requires that recycled drop-down views were created by this method and so
            // carry a ChoiceDropdownViewHolder tag.
            holder = (ChoiceDropdownViewHolder)view.getTag();
        }

        ChoiceEntity choice = choices.get(position);
        holder.bind(choice);
        return view;
    }
}
