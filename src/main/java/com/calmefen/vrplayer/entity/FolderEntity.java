/*
 * A plain holder for one folder title, with only a getter and a setter.
 */
package com.calmefen.vrplayer.entity;

/**
 * One local video folder, named by its MediaStore bucket.
 */
public class FolderEntity {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
