/*
 * Jackson type token that lets LiveDataListener read its content JSON as a List of VideoEntity; it
 * keeps a reference to the listener that built it.
 */
package com.calmefen.vrplayer.fragment;

import com.calmefen.vrplayer.entity.VideoEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

class ContentTypeReference extends TypeReference<List<VideoEntity>> {
    final LiveDataListener listener;

    ContentTypeReference(LiveDataListener listener) {
        this.listener = listener;
    }
}
