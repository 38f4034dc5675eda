/*
 * Opens LocalVideoActivity for the tapped folder, turning list positions below the header into
 * folder indexes.
 */
package com.calmefen.vrplayer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calmefen.vrplayer.activity.LocalVideoActivity;
import com.jalritec.base.util2.CommonUtils;

class LocalItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFragment fragment;

    LocalItemClickListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view at position 0
        int index = position - 1;
        if (CommonUtils.isFastClick()) return;
        // Rejects the header tap (index -1) and any position beyond the list; for example,
        // position 3 maps to folders index 2.
        if (index >= 0 && fragment.folders.size() > index) {
            Intent intent = new Intent(fragment.context, LocalVideoActivity.class);
            intent.putExtra("folderName", fragment.folders.get(index).getTitle());
            // the first folder is the offline cache
            if (index == 0) {
                // flag 1 marks the cache folder, the same value MineFragment sends when its cache
                // row opens this screen.
                intent.putExtra("flag", 1);
            } else {
                intent.putExtra("flag", 0);
            }
            fragment.startActivity(intent);
        }
    }
}
