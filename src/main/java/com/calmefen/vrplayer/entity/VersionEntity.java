/*
 * Serializable description of an app release: version and os strings, download URL, description,
 * an id and an enforce flag. The created and publish dates are kept as unparsed strings. Jackson
 * skips unknown JSON properties, and every accessor passes values through unchanged.
 */
package com.calmefen.vrplayer.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionEntity implements Serializable {

	private static final long serialVersionUID = -3121984612868819134L;

	/**
	 * Held as text; no date parsing or format check happens here or in publishDate.
	 */
	private String createdDate;

	private String description;

	private String downloadUrl;

	/**
	 * A primitive boolean exposed as isEnforce, so it stays false when the JSON omits it.
	 */
	private boolean enforce;

	private long id;

	private String os;

	private String publishDate;

	private String version;

	public String getCreatedDate() {
		return createdDate;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getId() {
		return id;
	}

	public String getOs() {
		return os;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getVersion() {
		return version;
	}

	public boolean isEnforce() {
		return enforce;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setEnforce(boolean enforce) {
		this.enforce = enforce;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
