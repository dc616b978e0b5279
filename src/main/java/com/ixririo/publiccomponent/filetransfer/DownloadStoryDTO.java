/*
 * Carries what StoryOperateUtils.downloadStory needs: the id names both the saved file and its
 * download record, and the media URL, relative or absolute, is the file that gets fetched.
 */
package com.ixririo.publiccomponent.filetransfer;

/**
 * A story's media file to download.
 */
public class DownloadStoryDTO {
	private String id;
	private int mediaType;
	private String mediaUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
