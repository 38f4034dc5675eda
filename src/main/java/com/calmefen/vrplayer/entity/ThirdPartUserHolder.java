/*
 * Mutable holder for a single ThirdPartUserEntity, null until setUser is called.
 */
package com.calmefen.vrplayer.entity;

public class ThirdPartUserHolder {

    private ThirdPartUserEntity user;

    public ThirdPartUserEntity getUser() {
        return user;
    }

    public void setUser(ThirdPartUserEntity user) {
        this.user = user;
    }
}
