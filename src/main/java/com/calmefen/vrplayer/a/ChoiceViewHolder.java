/*
 * Holds the label and checkmark of a collapsed choice row. Construction adds an arrow at the
 * label's end and hides the checkmark once, so bind only sets the text.
 */
package com.calmefen.vrplayer.a;

import android.view.View;
import android.widget.TextView;

import com.calmefen.vrplayer.R;
import com.jalritec.base.entity.ChoiceEntity;

class ChoiceViewHolder {
    final ChoiceAdapter adapter;

    private TextView label;
    private View checkmark;

    ChoiceViewHolder(ChoiceAdapter adapter, View view) {
        this.adapter = adapter;
        label = (TextView) view.findViewById(R.id.label);
        checkmark = view.findViewById(R.id.checkmark);

        // The third of the four drawable slots is the right side, so the arrow appears after the
        // text.
        label.setCompoundDrawablesWithIntrinsicBounds(null, null, adapter.context.getResources().getDrawable(R.mipmap.icon_arrow_white), null);

        checkmark.setVisibility(View.GONE);

        view.setTag(this);
    }

    final void bind(ChoiceEntity choice) {
        label.setText(choice.getItem());
    }
}
