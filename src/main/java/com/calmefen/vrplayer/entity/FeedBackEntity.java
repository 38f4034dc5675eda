/*
 * Serializable bean for one feedback message: contact, content, os and version strings plus a
 * numeric uid. Each field has a plain getter and setter with no checks.
 */
package com.calmefen.vrplayer.entity;

import java.io.Serializable;

public class FeedBackEntity implements Serializable {

	private static final long serialVersionUID = 1947612610286670044L;

	private String contact;

	private String content;

	private String os;

	/**
	 * A primitive long, so an unset uid reads as 0, not null.
	 */
	private long uid;

	private String version;

	public String getContact() {
		return contact;
	}

	public String getContent() {
		return content;
	}

	public String getOs() {
		return os;
	}

	public long getUid() {
		return uid;
	}

	public String getVersion() {
		return version;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
