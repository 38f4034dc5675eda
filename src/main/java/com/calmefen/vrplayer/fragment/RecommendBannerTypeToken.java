/*
 * Captures the List<VideoEntity> generic type for Jackson, so the banner JSON is read into
 * VideoEntity elements rather than plain maps.
 */
package com.calmefen.vrplayer.fragment;

import com.calmefen.vrplayer.entity.VideoEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

class RecommendBannerTypeToken extends TypeReference<List<VideoEntity>> {

    final RecommendVideoResponseListener responseListener;

    RecommendBannerTypeToken(RecommendVideoResponseListener recommendVideoResponseListener) {
        responseListener = recommendVideoResponseListener;
    }
}
