/*
 * Holds one reply as parsed from the server's JSON, with settable display forms of its content and
 * time that are filled in later for showing.
 */
package com.ixririo.publiccomponent.comment.entity;

/**
 * A reply to a comment, as the story server gives it; the *Str fields are its display forms.
 */
public class CommentReply {
	private String ReplyId;
	private String CommentId;
	private String ReplyContent;
	/**
	 * transient: Gson and Java serialization skip this field by default, so the stored JSON holds
	 * only the server's fields and the display form must be set again after reading.
	 */
	private transient CharSequence ReplyContentStr;
	private String ReplyTime;
	private transient String ReplyTimeStr;
	private String UserId;
	private String UserName;

	public String getReplyId() {
		return ReplyId;
	}

	public String getCommentId() {
		return CommentId;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public CharSequence getReplyContentStr() {
		return ReplyContentStr;
	}

	public void setReplyContentStr(CharSequence replyContentStr) {
		ReplyContentStr = replyContentStr;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public String getReplyTimeStr() {
		return ReplyTimeStr;
	}

	public void setReplyTimeStr(String replyTimeStr) {
		ReplyTimeStr = replyTimeStr;
	}

	public String getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}
}
