/*
 * Holds one story as parsed from the server's list JSON, with a setter for every field except Text
 * and ShareCount. The database services store it whole as JSON and read it back as MediaDTO. Its
 * Id, CategoryId and MediaType are also copied into the tables' key and filter columns.
 */
package com.ixririo.publiccomponent.entity;

/**
 * A story of a category as the story server's lists give it (the same fields as MediaDTO, the publish time in its "/Date(millis)/" form).
 */
public class CategoryStoryResponseDTO {
	/**
	 * The story's key in the story and collect_story tables; StoryPagesAdapter also compares it to
	 * skip the repeated last story of a page.
	 */
	private String Id;
	/**
	 * Shown as the row text by ItemAudioRecommend.
	 */
	private String Name;
	/**
	 * There is no setter, so only parsing fills this field.
	 */
	private String Text;
	/**
	 * Stored as category_id when a list is cached, with null stored as "".
	 */
	private String CategoryId;
	private String CategoryName;
	/**
	 * Compared with StoryUtil.MediaType values and stored in the media_type column, so cached
	 * lists can be filtered by type.
	 */
	private int MediaType;
	private String MediaUrl;
	private String MediaFileName;
	private String CoverUrl;
	private String CoverUrlWithHttp;
	/**
	 * Kept as the server's string; nothing here parses it.
	 */
	private String PublishTime;
	private int PlayCount;
	private int PlayingCount;
	/**
	 * StoryDBService.updateStory rewrites the key named CommentCount in stored JSON, so this
	 * field's serialized name must stay CommentCount.
	 */
	private int CommentCount;
	private int ReportCount;
	private String CreatorNickName;
	private String Html;
	private int ShareCount;
	private int DownloadCount;
	private int PraiseCount;
	private boolean HasPraised;
	private int CollectCount;
	private boolean HasCollected;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getText() {
		return Text;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public int getMediaType() {
		return MediaType;
	}

	public void setMediaType(int mediaType) {
		MediaType = mediaType;
	}

	public String getMediaUrl() {
		return MediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		MediaUrl = mediaUrl;
	}

	public String getMediaFileName() {
		return MediaFileName;
	}

	public void setMediaFileName(String mediaFileName) {
		MediaFileName = mediaFileName;
	}

	public String getCoverUrl() {
		return CoverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		CoverUrl = coverUrl;
	}

	public String getCoverUrlWithHttp() {
		return CoverUrlWithHttp;
	}

	public void setCoverUrlWithHttp(String coverUrlWithHttp) {
		CoverUrlWithHttp = coverUrlWithHttp;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public int getPlayCount() {
		return PlayCount;
	}

	public void setPlayCount(int playCount) {
		PlayCount = playCount;
	}

	public int getPlayingCount() {
		return PlayingCount;
	}

	public void setPlayingCount(int playingCount) {
		PlayingCount = playingCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getReportCount() {
		return ReportCount;
	}

	public void setReportCount(int reportCount) {
		ReportCount = reportCount;
	}

	public String getCreatorNickName() {
		return CreatorNickName;
	}

	public void setCreatorNickName(String creatorNickName) {
		CreatorNickName = creatorNickName;
	}

	public String getHtml() {
		return Html;
	}

	public void setHtml(String html) {
		Html = html;
	}

	public int getShareCount() {
		return ShareCount;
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
}
