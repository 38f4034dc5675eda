/*
 * Mutable holder for one int progress value, which starts at 0.
 */
package com.calmefen.vrplayer.entity;

public class ProgressHolder{

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
