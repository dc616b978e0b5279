/*
 * Carries the fields of a CreateComment request to the story server and names
 * CreateCommentResponse as the class its answer is parsed into; the new comment's id is read from
 * that response.
 */
package com.ixririo.publiccomponent.comment.net;

import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;

/**
 * Posts a user's comment on a story (or a reply to a comment); the answer holds its new id.
 */
public class CreateCommentAPI extends BBStoryServerAPI {
	private String AppId;
	private String StoryId;
	private String Content;
	private String ReplayCommentId;
	private String ReplayUserName;
	private String UserId;

	public CreateCommentAPI(String appId, String storyId, String content, String replayCommentId, String replayUserName, String userId) {
		super("CreateComment", CreateCommentResponse.class);
		AppId = appId;
		StoryId = storyId;
		Content = content;
		ReplayCommentId = replayCommentId;
		ReplayUserName = replayUserName;
		UserId = userId;
	}

	public static class CreateCommentResponse extends BasicResponse {
		/**
		 * Filled only from the parsed answer, since there is no setter.
		 */
		private String CommentId;

		public String getCommentId() {
			return CommentId;
		}
	}
}
