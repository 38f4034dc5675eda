/*
 * Gives every director the VR library asks for an X angle of -90, whatever the requested index.
 */
package com.calmefen.vrplayer.player;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;

class VrDirectorFactory extends MD360DirectorFactory {
    final VideoPlayer player;

    VrDirectorFactory(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public MD360Director createDirector(int index) {

        return MD360Director.builder().setAngleX(-90).build();

    }
}
