/*
 * Holds a cached story's id and its comment count; only the count can be changed after the object
 * is built.
 */
package com.ixririo.publiccomponent.entity;

/**
 * The locally kept counts of a cached story.
 */
public class StoryExpandDTO {
	private String Id;
	private int CommentCount;

	public String getId() {
		return Id;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
}
