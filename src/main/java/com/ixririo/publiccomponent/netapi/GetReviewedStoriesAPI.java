/*
 * Builds the request for a user's collected stories one page at a time; the caller passes the id
 * of the last story it holds to get the next page.
 */
package com.ixririo.publiccomponent.netapi;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;

import java.util.List;

/**
 * The stories that a user collected, of a media type (StoryUtil.MediaType), a page after the
 * story lastId (from the start when null).
 */
public class GetReviewedStoriesAPI extends BBStoryServerAPI {
	private String AppId;
	private int PageSize;
	private String UserId;
	private int MediaType;
	/**
	 * Pages chain by story id rather than by page number, so the id of the last story already
	 * shown picks where the next page starts.
	 */
	private String LastId;

	public GetReviewedStoriesAPI(String appId, int pageSize, String userId, int mediaType, String lastId) {
		super("GetReviewedStories", GetReviewedStoriesResponse.class);
		AppId = appId;
		PageSize = pageSize;
		UserId = userId;
		MediaType = mediaType;
		LastId = lastId;
	}

	public static class GetReviewedStoriesResponse extends BasicResponse {
		/**
		 * Uses the same CategoryStoryResponseDTO element type as GetStoryListAPI's StoryList.
		 */
		private List<CategoryStoryResponseDTO> StoryList;

		public List<CategoryStoryResponseDTO> getStoryList() {
			return StoryList;
		}
	}
}
