/*
 * Mutable wrapper around one ThirdPartUserEntity reference, null until setUser stores one.
 */
package com.calmefen.vrplayer.entity;

public class ThirdPartUserRef {

    private ThirdPartUserEntity user;

    public ThirdPartUserEntity getUser() {
        return user;
    }

    public void setUser(ThirdPartUserEntity user) {
        this.user = user;
    }
}
