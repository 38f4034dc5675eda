/*
 * Jackson type token that lets LiveDataListener read the recommend JSON as a List of VideoEntity;
 * it keeps a reference to the listener that built it.
 */
package com.calmefen.vrplayer.fragment;

import com.calmefen.vrplayer.entity.VideoEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

class RecommendTypeReference extends TypeReference<List<VideoEntity>> {
    final LiveDataListener listener;

    RecommendTypeReference(LiveDataListener listener) {
        this.listener = listener;
    }
}
