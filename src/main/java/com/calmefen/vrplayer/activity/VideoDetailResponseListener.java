/*
 * Handles the detail screen's network answer. The JSON text is parsed, its share object and
 * related-video array are mapped with Jackson into the activity's fields, and the list adapter is
 * told to redraw.
 */
package com.calmefen.vrplayer.activity;

import com.android.volley.Response;
import com.calmefen.vrplayer.entity.ShareWebEntity;
import com.calmefen.vrplayer.entity.VideoEntity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.json.JSONObject;

/**
 * Reads the share content from "share" into shareEntity and the related videos from "content"
 * into the list. Whether parsing succeeds or not, the empty hint and refresh completion run.
 */
class VideoDetailResponseListener implements Response.Listener<String> {
    final VideoDetailActivity activity;

    VideoDetailResponseListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Unknown JSON properties are ignored, so extra fields from the server do not make
            // mapping fail.
            ObjectMapper mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            if (json.optJSONObject("share") != null) {
                // optString turns the share object back into JSON text for Jackson to map.
                activity.shareEntity = mapper.readValue(json.optString("share"), ShareWebEntity.class);
            }
            // Without a content key, the default "[]" maps to an empty list, which then clears the
            // old entries.
            List<VideoEntity> videos = mapper.readValue(json.optString("content", "[]"),
                    new TypeReference<List<VideoEntity>>() { });
            // The list is cleared only after both mappings succeed, so malformed JSON leaves the
            // previous videos on screen.
            activity.videoList.clear();
            activity.videoList.addAll(videos);
            activity.videoListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showEmptyText("暂无相关视频");
        activity.listView.refreshComplete();
    }
}
