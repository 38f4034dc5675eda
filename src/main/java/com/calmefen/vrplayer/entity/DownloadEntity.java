/*
 * An entity that xUtils maps to rows of the download table, with one annotated field per column of
 * the same name and a plain getter and setter for each field.
 */
package com.calmefen.vrplayer.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One offline download, stored in the table download and keyed by the local file path. status is
 * 0 queued, 1 downloading, 2 finished; type 0 is a video.
 */
@Table(name = "download")
public class DownloadEntity {

	/**
	 * isId with autoGen false makes path the primary key and leaves assigning it to the caller, so
	 * path must be set before the entity is saved.
	 */
	@Column(name = "path", isId = true, autoGen = false)
	private String path;

	@Column(name = "url")
	private String url;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@Column(name = "coverUrl")
	private String coverUrl;

	@Column(name = "itemType")
	private String itemType;

	/**
	 * type defaults to 0 in a new instance, which is the video type.
	 */
	@Column(name = "type")
	private int type;

	/**
	 * status and downloadPercentage also start at 0, so a fresh entity reads as queued with no
	 * progress.
	 */
	@Column(name = "status")
	private int status;

	@Column(name = "downloadPercentage")
	private int downloadPercentage;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDownloadPercentage() {
		return downloadPercentage;
	}

	public void setDownloadPercentage(int downloadPercentage) {
		this.downloadPercentage = downloadPercentage;
	}
}
