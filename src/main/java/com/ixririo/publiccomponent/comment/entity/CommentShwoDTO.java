/*
 * A flat row of a comment list that is filled field by field through setters, with infoType
 * telling which group of fields the row stands for. The comment* fields describe a comment and the
 * reply* fields describe a reply. Each *Str field holds a display form built from the raw server
 * value kept beside it.
 */
package com.ixririo.publiccomponent.comment.entity;

/**
 * One row of a story's comment list: a comment (infoType 0) or one of its replies (infoType 1).
 */
public class CommentShwoDTO {
	private int infoType;
	private String commentId;
	private String commentContent;
	/**
	 * This is a CharSequence, so the display form can carry styled spans while commentContent
	 * keeps the plain server text.
	 */
	private CharSequence commentContentStr;
	private String commentTime;
	private String commentTimeStr;
	private String commentUserId;
	private String commentUserName;
	private String userPhoto;
	/**
	 * Unlike in StoryComment, none of these display fields is transient, so serializing a row
	 * keeps its display forms.
	 */
	private String userPhotoStr;
	private String replyTime;
	private String replyTimeStr;
	private int replyIndex;
	private String replyId;
	private String replyContent;
	/**
	 * Like commentContentStr, a CharSequence that can carry spans, here for the reply text.
	 */
	private CharSequence replyContentStr;
	private String replyUserId;
	private String replyUserName;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public CharSequence getCommentContentStr() {
		return commentContentStr;
	}

	public void setCommentContentStr(CharSequence commentContentStr) {
		this.commentContentStr = commentContentStr;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCommentTimeStr() {
		return commentTimeStr;
	}

	public void setCommentTimeStr(String commentTimeStr) {
		this.commentTimeStr = commentTimeStr;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getUserPhotoStr() {
		return userPhotoStr;
	}

	public void setUserPhotoStr(String userPhotoStr) {
		this.userPhotoStr = userPhotoStr;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyTimeStr() {
		return replyTimeStr;
	}

	public void setReplyTimeStr(String replyTimeStr) {
		this.replyTimeStr = replyTimeStr;
	}

	public void setReplyIndex(int replyIndex) {
		this.replyIndex = replyIndex;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public CharSequence getReplyContentStr() {
		return replyContentStr;
	}

	public void setReplyContentStr(CharSequence replyContentStr) {
		this.replyContentStr = replyContentStr;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
}
