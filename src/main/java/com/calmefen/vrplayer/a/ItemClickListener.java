/*
 * Callback for a click on an adapter item, giving the clicked view and its position.
 */
package com.calmefen.vrplayer.a;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
