/*
 * Serializable share payload holding content, image URL, open URL and title. Jackson skips unknown
 * JSON properties when it builds one.
 */
package com.calmefen.vrplayer.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalritec.base.util2.StringUtils;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareWebEntity implements Serializable {

	private static final long serialVersionUID = -96007279761695586L;

	private String content;

	private String imageUrl;

	private String openUrl;

	private String title;

	/**
	 * Content is stored raw and decoded with StringUtils.decodeHtml only on read. Each call
	 * decodes the stored text again, and the field itself is never altered.
	 */
	public String getContent() {
		return StringUtils.decodeHtml(content);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
