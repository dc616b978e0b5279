/*
 * Holds a news item as Gson fills it, with the private field names matching the server's JSON
 * keys. GsonUtil's adapter parses CreateDate from the "/Date(millis)/" form. Only Status and
 * HaveRead can be changed after parsing.
 */
package com.jh.news.news.model;

import com.jh.common.utils.DateUtils;
import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

import java.util.Date;

/**
 * A news item as the news server returns it.
 */
public class ReturnNewsDTO extends ANewsDTO {
	private String NewsId;
	private String Title;
	private String NewsPhoto;
	private String PicMinMore;
	/**
	 * 2: an image atlas
	 */
	private int NewsState;
	/**
	 * 2: a video
	 */
	private int PublishMethod;
	private int NewsAdType;
	/**
	 * 1: on top of the list
	 */
	private int OnTop;
	/**
	 * 4: read
	 */
	private int Status;
	/**
	 * Separate from Status, whose value 4 also means read; each has its own setter and neither
	 * updates the other.
	 */
	private boolean HaveRead;
	private int ViewCount;
	private int CommentCount;
	private Date CreateDate;

	public String getNewsId() {
		return NewsId;
	}

	public String getTitle() {
		return Title;
	}

	public String getNewsPhoto() {
		return NewsPhoto;
	}

	public String getPicMinMore() {
		return PicMinMore;
	}

	public int getNewsState() {
		return NewsState;
	}

	public int getPublishMethod() {
		return PublishMethod;
	}

	public int getNewsAdType() {
		return NewsAdType;
	}

	public int getOnTop() {
		return OnTop;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isHaveRead() {
		return HaveRead;
	}

	public void setHaveRead(boolean haveRead) {
		HaveRead = haveRead;
	}

	public int getViewCount() {
		return ViewCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	/**
	 * 发布日期，年-月-日
	 */
	public String getCreateDateStrYMD() {
		// Formatted in the device's default time zone. CreateDate must be set, because a null date
		// cannot be formatted.
		return DateUtils.dealDate2String(CreateDate, "yyyy-MM-dd");
	}
}
