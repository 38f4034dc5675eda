/*
 * Handles a failed live request: it shows a network toast, puts the same text in the empty hint,
 * and stops both the pull-to-refresh and load-more indicators.
 */
package com.calmefen.vrplayer.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalritec.base.util.ToastUtils;

class LiveErrorListener implements Response.ErrorListener {
    final LiveFragment fragment;

    LiveErrorListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        ToastUtils.showToast(fragment.context, "网络不给力");
        fragment.showEmptyHint("网络不给力");
        fragment.pullList.refreshComplete();
        fragment.pullList.loadMoreComplete();
    }
}
