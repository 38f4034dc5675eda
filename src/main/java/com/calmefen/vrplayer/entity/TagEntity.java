/*
 * A plain holder for a tag's id, name and selection flag. selected starts false until setSelected
 * is called.
 */
package com.calmefen.vrplayer.entity;

/**
 * One recommend tag; selected marks the tag whose page the pager shows.
 */
public class TagEntity {

	private long id;

	private String name;

	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
