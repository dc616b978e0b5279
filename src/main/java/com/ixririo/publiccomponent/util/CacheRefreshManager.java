/*
 * Sends one GetStoryListAPI request for up to 200 stories and, when it succeeds, hands the list to
 * CategoryStorysDBService to replace what is stored under the same user, category and sort key.
 * The request and the database write are linked only through the callback, so nothing is written
 * when the request fails.
 */
package com.ixririo.publiccomponent.util;

import com.ixririo.publiccomponent.db.CategoryStorysDBService;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.netapi.GetStoryListAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the locally kept stories of the categories from the story server.
 */
public class CacheRefreshManager {
	private static CacheRefreshManager instance = new CacheRefreshManager();
	/**
	 * Only one page is fetched, so a category with more stories than this keeps just the first
	 * 200.
	 */
	private static final int PAGE_SIZE = 200;

	public static CacheRefreshManager getInstance() {
		return instance;
	}

	/**
	 * Fetches the stories of the category (of all categories for an empty one) in the default order
	 * and keeps them for the last user in place of the stored ones.
	 */
	public void refresh_CategoryStorys(final String categoryId, String appId) {
		List<String> categoryIds = new ArrayList<String>();
		// Null and empty both mean all categories, because the list then stays empty.
		if (categoryId != null && categoryId.length() > 0) {
			categoryIds.add(categoryId);
		}
		// Captured now, so the stories are stored under the user the request was made for, even if
		// the login changes before the answer arrives.
		final String userId = ILoginService.getIntance().getLastUserId();
		// The sort is stored as a string key, which for defaultOrder is "0".
		final String sortId = String.valueOf(StoryUtil.StorySortID.defaultOrder.value());
		GetStoryListAPI api = new GetStoryListAPI(appId, StoryUtil.StorySortID.defaultOrder.value(), true, PAGE_SIZE, "", categoryIds, userId, new ArrayList<Integer>());
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				if (response != null && response.getStatus()) {
					List<CategoryStoryResponseDTO> list = ((GetStoryListAPI.GetStoryListResponse) response).getStoryList();
					// A successful answer without a list leaves the stored stories as they were.
					if (list != null) {
						new CategoryStorysDBService(AppSystem.getInstance().getContext()).replaceCategoryStorys(userId, categoryId, sortId, list);
					}
				}
			}
		});
		BBStoryRestClient.execute(api);
	}
}
