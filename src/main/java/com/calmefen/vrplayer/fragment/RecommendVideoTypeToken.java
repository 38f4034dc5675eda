/*
 * Captures the List<VideoEntity> generic type for Jackson, so the feed's content JSON is read into
 * VideoEntity elements.
 */
package com.calmefen.vrplayer.fragment;

import com.calmefen.vrplayer.entity.VideoEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

class RecommendVideoTypeToken extends TypeReference<List<VideoEntity>> {

	final RecommendVideoResponseListener responseListener;

	RecommendVideoTypeToken(RecommendVideoResponseListener recommendVideoResponseListener) {
		responseListener = recommendVideoResponseListener;
	}
}
