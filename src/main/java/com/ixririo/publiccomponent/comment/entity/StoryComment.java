/*
 * Holds one comment as parsed from the server's JSON, together with its replies. CommentDBService
 * stores it whole as JSON, keyed by CommentId and StoryId, and orders comments by CommentTime
 * after turning it into a number.
 */
package com.ixririo.publiccomponent.comment.entity;

import java.util.List;

/**
 * A comment on a story, as the story server gives it; the *Str fields are its display forms.
 */
public class StoryComment {
	private String CommentId;
	private String StoryId;
	private String CommentContent;
	/**
	 * transient: Gson and Java serialization skip this field by default, so the JSON that
	 * CommentDBService stores has no display forms; set them again after reading a comment back.
	 */
	private transient CharSequence CommentContentStr;
	/**
	 * The raw server time string; CommentDBService turns it into the sortable comment_time column
	 * through TimeUtils.parseTime.
	 */
	private String CommentTime;
	private transient String CommentTimeStr;
	/**
	 * These are the replies delivered with the comment. ReplyCount is a separate number, and
	 * nothing here keeps it equal to this list's size.
	 */
	private List<CommentReply> ReplyList;
	private int ReplyCount;
	private String UserId;
	private String UserName;
	private String UserPhoto;
	private transient String UserPhotoStr;

	public String getCommentId() {
		return CommentId;
	}

	public void setCommentId(String commentId) {
		CommentId = commentId;
	}

	public String getStoryId() {
		return StoryId;
	}

	public void setStoryId(String storyId) {
		StoryId = storyId;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public CharSequence getCommentContentStr() {
		return CommentContentStr;
	}

	public void setCommentContentStr(CharSequence commentContentStr) {
		CommentContentStr = commentContentStr;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	public String getCommentTimeStr() {
		return CommentTimeStr;
	}

	public void setCommentTimeStr(String commentTimeStr) {
		CommentTimeStr = commentTimeStr;
	}

	public List<CommentReply> getReplyList() {
		return ReplyList;
	}

	public void setReplyList(List<CommentReply> replyList) {
		ReplyList = replyList;
	}

	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getUserPhotoStr() {
		return UserPhotoStr;
	}

	public void setUserPhotoStr(String userPhotoStr) {
		UserPhotoStr = userPhotoStr;
	}
}
