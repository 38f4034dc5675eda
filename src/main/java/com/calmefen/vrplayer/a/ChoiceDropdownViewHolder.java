/*
 * Caches a drop-down row's label and sets its text from a ChoiceEntity. The constructor stores the
 * holder as the view's tag for ChoiceAdapter to reuse.
 */
package com.calmefen.vrplayer.a;

import android.view.View;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.jalritec.base.entity.ChoiceEntity;

class ChoiceDropdownViewHolder {
    final ChoiceAdapter adapter;

    private TextView label;

    ChoiceDropdownViewHolder(ChoiceAdapter adapter, View view) {
        this.adapter = adapter;
        label = (TextView)view.findViewById(R.id.label);
        view.setTag(this);
    }

    final void bind(ChoiceEntity choice) {
        label.setText(choice.getItem());
    }
}
