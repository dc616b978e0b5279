/*
 * Builds the request for one page of a story's comments; the caller pages by passing the id of an
 * edge comment it already holds, and IsNew chooses the direction.
 */
package com.ixririo.publiccomponent.netapi;

import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;

import java.util.List;

/**
 * The comments of a story, newest first: the newest page, or the page newer (isNew) or older than
 * the comment lastId, each comment with up to replyCount replies when withReply.
 */
public class GetStoryCommentListAPI extends BBStoryServerAPI {
	private int Type;
	private String AppId;
	private String StoryId;
	private int PageSize;
	private String LastId;
	/**
	 * True asks for comments newer than LastId, for pulling in fresh ones; false reads further
	 * back, past older comments.
	 */
	private boolean IsNew;
	private boolean WithReply;
	/**
	 * Only matters when WithReply is true; it caps how many replies come nested under each
	 * comment.
	 */
	private int ReplyCount;

	public GetStoryCommentListAPI(int type, String appId, String storyId, int pageSize, String lastId, boolean isNew, boolean withReply, int replyCount) {
		super("GetStoryCommentList", GetStoryCommentListResponse.class);
		Type = type;
		AppId = appId;
		StoryId = storyId;
		PageSize = pageSize;
		LastId = lastId;
		IsNew = isNew;
		WithReply = withReply;
		ReplyCount = replyCount;
	}

	public static class GetStoryCommentListResponse extends BasicResponse {
		private List<StoryComment> StoryCommentList;

		public List<StoryComment> getStoryCommentList() {
			return StoryCommentList;
		}
	}
}
