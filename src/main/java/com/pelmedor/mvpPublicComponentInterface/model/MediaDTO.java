/*
 * Carries a story's fields as Gson fills them from the server JSON. Its share, download, praise
 * and collect counters and flags also have setters for later changes. Display strings are kept
 * apart and never enter the JSON. Its ANewsDTO state type and id are ordinary serialized fields.
 */
package com.pelmedor.mvpPublicComponentInterface.model;

import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

import java.util.Date;

/**
 * A story (audio, video or image-text) as the story server gives it, with its display strings; as a news list item its aNewsId is its category.
 */
public class MediaDTO extends ANewsDTO {
	private String Id;
	private String Name;
	private String Text;
	private String CategoryId;
	private String CategoryName;
	private int MediaType;
	private String MediaUrl;
	private String MediaFileName;
	private String CoverUrl;
	private String CoverUrlWithHttp;
	/**
	 * Read and written in the "/Date(millis)/" form by GsonUtil's adapter.
	 */
	private Date PublishTime;
	private int PlayCount;
	private int PlayingCount;
	private int CommentCount;
	private int ReportCount;
	private String CreatorNickName;
	private String Html;
	private int ShareCount;
	private int DownloadCount;
	private int PraiseCount;
	/**
	 * Paired with PraiseCount, but setting one does not change the other, so callers update both.
	 */
	private boolean HasPraised;
	private int CollectCount;
	/**
	 * Likewise independent of CollectCount; each has its own setter.
	 */
	private boolean HasCollected;
	/**
	 * These four fields are transient, so Gson neither writes nor reads them, and they are lost
	 * whenever the object passes through JSON.
	 */
	private transient String DowloadStr;
	private transient String LikeStr;
	private transient String CollectStr;
	private transient boolean HideRecommend;
	/**
	 * Not transient, so unlike the display strings these two fields survive a round trip through
	 * JSON.
	 */
	private int aNewsStateType;
	private String aNewsId;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getText() {
		return Text;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public int getMediaType() {
		return MediaType;
	}

	public String getMediaUrl() {
		return MediaUrl;
	}

	public String getMediaFileName() {
		return MediaFileName;
	}

	public String getCoverUrl() {
		return CoverUrl;
	}

	public String getCoverUrlWithHttp() {
		return CoverUrlWithHttp;
	}

	public Date getPublishTime() {
		return PublishTime;
	}

	/**
	 * The publish time in the server's "/Date(millis)/" form.
	 */
	public String getPublishTimeStr() {
		// Gives the same text the adapter writes: a time of 1500 ms gives "/Date(1500)/". A
		// missing time gives null, not an empty string.
		return PublishTime == null ? null : "/Date(" + PublishTime.getTime() + ")/";
	}

	public int getPlayCount() {
		return PlayCount;
	}

	public int getPlayingCount() {
		return PlayingCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public int getReportCount() {
		return ReportCount;
	}

	public String getCreatorNickName() {
		return CreatorNickName;
	}

	public String getHtml() {
		return Html;
	}

	public int getShareCount() {
		return ShareCount;
	}

	public void setShareCount(int shareCount) {
		ShareCount = shareCount;
	}

	public int getDownloadCount() {
		return DownloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		DownloadCount = downloadCount;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}

	public boolean isHasPraised() {
		return HasPraised;
	}

	public void setHasPraised(boolean hasPraised) {
		HasPraised = hasPraised;
	}

	public int getCollectCount() {
		return CollectCount;
	}

	public void setCollectCount(int collectCount) {
		CollectCount = collectCount;
	}

	public boolean isHasCollected() {
		return HasCollected;
	}

	public void setHasCollected(boolean hasCollected) {
		HasCollected = hasCollected;
	}

	public void setDowloadStr(String dowloadStr) {
		DowloadStr = dowloadStr;
	}

	public void setLikeStr(String likeStr) {
		LikeStr = likeStr;
	}

	public void setCollectStr(String collectStr) {
		CollectStr = collectStr;
	}

	public boolean isHideRecommend() {
		return HideRecommend;
	}

	public void setHideRecommend(boolean hideRecommend) {
		HideRecommend = hideRecommend;
	}

	public void setaNewsStateType(int aNewsStateType) {
		this.aNewsStateType = aNewsStateType;
	}

	public String getaNewsId() {
		return aNewsId;
	}

	public void setaNewsId(String aNewsId) {
		this.aNewsId = aNewsId;
	}
}
