/*
 * Mutable holder for one DownloadEntity reference, which stays null until setDownloadEntity stores
 * one.
 */
package com.calmefen.vrplayer.entity;

public class DownloadEntityHolder{

    private DownloadEntity downloadEntity;

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }
}
