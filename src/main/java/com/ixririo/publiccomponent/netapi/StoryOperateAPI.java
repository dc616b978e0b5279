/*
 * Builds the request that StoryOperateUtils sends for each operation, and reads back the server's
 * count for the story.
 */
package com.ixririo.publiccomponent.netapi;

import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.util.StoryOperateUtils;

/**
 * A user's praise, collect, share or download of a story, sent with the flag and count shown
 * before it; the answer holds the story's new count.
 */
public class StoryOperateAPI extends BBStoryServerAPI {
	private String AppId;
	private String StoryId;
	private String UserId;
	/**
	 * Sent as the enum constant's name, such as praise or download, so renaming a StoryOperateType
	 * constant changes what the server receives.
	 */
	private String Operate;
	private boolean HasDone;
	private int Count;

	public StoryOperateAPI(String appId, String storyId, String userId, StoryOperateUtils.StoryOperateType operate, boolean hasDone, int count) {
		super("OperateStory", StoryOperateResponse.class);
		AppId = appId;
		StoryId = storyId;
		UserId = userId;
		// A null operate would throw here, before any request is made.
		Operate = operate.name();
		HasDone = hasDone;
		Count = count;
	}

	public static class StoryOperateResponse extends BasicResponse {
		private int Count;

		public int getCount() {
			return Count;
		}
	}
}
