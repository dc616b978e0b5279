/*
 * Builds the request for a page of stories filtered by category and media type;
 * CacheRefreshManager sends it with empty lists and an empty PageId to fetch the first page of
 * every matching story.
 */
package com.ixririo.publiccomponent.netapi;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;

import java.util.List;

/**
 * The stories of the categories (all when none is named) of the media types (all when none),
 * in the sort order, a page after the story pageId (from the start when empty); with userId the
 * user's praised and collected flags.
 */
public class GetStoryListAPI extends BBStoryServerAPI {
	private String AppId;
	private int SortId;
	private boolean IsAsc;
	private int PageSize;
	/**
	 * Empty asks for the first page; otherwise this is the id of the last story held, as in the
	 * other paged requests.
	 */
	private String PageId;
	/**
	 * CacheRefreshManager asks for every category with an empty list, not null, and sends
	 * MediaTypes empty in the same way.
	 */
	private List<String> CategoryIds;
	/**
	 * When set, each returned story carries this user's praised and collected flags.
	 */
	private String UserId;
	private List<Integer> MediaTypes;

	public GetStoryListAPI(String appId, int sortId, boolean isAsc, int pageSize, String pageId, List<String> categoryIds, String userId, List<Integer> mediaTypes) {
		super("GetStoryList", GetStoryListResponse.class);
		AppId = appId;
		SortId = sortId;
		IsAsc = isAsc;
		PageSize = pageSize;
		PageId = pageId;
		CategoryIds = categoryIds;
		UserId = userId;
		MediaTypes = mediaTypes;
	}

	public static class GetStoryListResponse extends BasicResponse {
		private List<CategoryStoryResponseDTO> StoryList;

		public List<CategoryStoryResponseDTO> getStoryList() {
			return StoryList;
		}
	}
}
