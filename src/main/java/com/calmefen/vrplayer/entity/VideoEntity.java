/*
 * Serializable video record that xUtils stores in the video table and Jackson fills from JSON,
 * ignoring unknown properties. videoUrl is the table's primary key and is assigned by the caller,
 * not generated, so two records with the same URL share one row. The title and description getters
 * swap in fixed placeholder text for null or empty values, then HTML-decode the result.
 */
package com.calmefen.vrplayer.entity;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalritec.base.util2.StringUtils;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "video")
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoEntity implements Serializable {

	private static final long serialVersionUID = -9089666432957797509L;

	@Column(name = "coverUrl")
	private String coverUrl;

	@Column(name = "createdDate")
	private long createdDate;

	@Column(name = "description")
	private String description;

	@Column(name = "downloadPercentage")
	private int downloadPercentage;//下载进度

	@Column(name = "duration")
	private long duration;

	@Column(name = "hadOfflineRecord")
	private boolean hadOfflineRecord;

	@Column(name = "id")
	private long id;

	@Column(name = "position")
	private long position;

	@Column(name = "title")
	private String title;

	@Column(name = "updatedDate")
	private long updatedDate;

	@Column(name = "videoType")
	private String videoType;

	/**
	 * This primary key has autoGen false, so it must be set before saving. The numeric id field is
	 * a separate column, not the key.
	 */
	@Column(name = "videoUrl", isId = true, autoGen = false)
	private String videoUrl;

	public String getCoverUrl() {
		return coverUrl;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public String getDescription() {
		// The placeholder is written back into the field. After one call the stored description is
		// no longer empty, and a later save persists the placeholder text.
		description = TextUtils.isEmpty(description) ? "暂无描述" : description;
		return StringUtils.decodeHtml(description);
	}

	public int getDownloadPercentage() {
		return downloadPercentage;
	}

	public long getDuration() {
		return duration;
	}


	public long getId() {
		return id;
	}

	public long getPosition() {
		return position;
	}

	public String getTitle() {
		// Same write-back as getDescription: an empty title is replaced in the field itself before
		// decoding.
		title = TextUtils.isEmpty(title) ? "暂无标题" : title;
		return StringUtils.decodeHtml(title);
	}

	public long getUpdatedDate() {
		return updatedDate;
	}

	public String getVideoType() {
		// Null becomes an empty string, so callers can compare without a null check; the field
		// itself stays null.
		return videoType == null ? "" : videoType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isHadOfflineRecord() {
		return hadOfflineRecord;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadPercentage(int downloadPercentage) {
		this.downloadPercentage = downloadPercentage;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setHadOfflineRecord(boolean hadOfflineRecord) {
		this.hadOfflineRecord = hadOfflineRecord;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdatedDate(long updatedDate) {
		this.updatedDate = updatedDate;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
