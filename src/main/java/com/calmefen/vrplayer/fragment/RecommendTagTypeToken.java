/*
 * Captures the List<TagEntity> generic type for Jackson, so the tag JSON is read into TagEntity
 * objects rather than plain maps.
 */
package com.calmefen.vrplayer.fragment;

import com.calmefen.vrplayer.entity.TagEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

class RecommendTagTypeToken extends TypeReference<List<TagEntity>> {

	final RecommendTagResponseListener responseListener;

	RecommendTagTypeToken(RecommendTagResponseListener recommendTagResponseListener) {
		responseListener = recommendTagResponseListener;
	}
}
