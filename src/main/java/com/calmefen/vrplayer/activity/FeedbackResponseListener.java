/*
 * Handles the server's reply to a feedback submission for FeedbackActivity. It hides the loading
 * indicator, parses the body as JSON, and on a true "status" shows a thank-you toast and closes
 * the activity; any other outcome shows a server-busy toast and leaves it open.
 */
package com.calmefen.vrplayer.activity;

import com.android.volley.Response;

import com.jalritec.base.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseListener implements Response.Listener<String> {
    final FeedbackActivity activity;

    FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(String responseString) {
        activity.hideLoading();
        try {
            JSONObject json = new JSONObject(responseString);
            // A missing "status" key defaults to false and counts as failure, so the user can send
            // the feedback again.
            if (json.optBoolean("status", false)) {
                ToastUtils.showToast(activity.context, "保存成功，谢谢您的反馈");
                activity.finish();
            } else {
                ToastUtils.showToast(activity.context, "服务器繁忙，请稍后再试");
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is logged and gets the same failure toast as a false
            // status.
            e.printStackTrace();
            ToastUtils.showToast(activity.context, "服务器繁忙，请稍后再试");
        }
    }

    @Override
    public void onResponse(String responseString) {
        handleResponse(responseString);
    }
}
