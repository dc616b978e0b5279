/*
 * Asks the story server for an app's category rights; the answer parses into a list of
 * CategoryRight, one per category id, each with its two flags.
 */
package com.ixririo.publiccomponent.netapi;

import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;

import java.util.List;

/**
 * The categories of an app that need authorization or are locked with a password.
 */
public class GetCategoryRightsAPI extends BBStoryServerAPI {
	private String AppId;

	public GetCategoryRightsAPI(String appId) {
		super("GetCategoryRights", GetCategoryRightsResponse.class);
		AppId = appId;
	}

	public static class GetCategoryRightsResponse extends BasicResponse {
		/**
		 * Each entry pairs a category id with its two flags, NeedAuthorize and Locked.
		 */
		private List<CategoryRight> CategoryRights;

		public List<CategoryRight> getCategoryRights() {
			return CategoryRights;
		}
	}

	/**
	 * CategoryAuthManage and CategoryEncryptedDialog read their stored flags with false as the
	 * default, so a category missing from this list ends up open and unlocked.
	 */
	public static class CategoryRight {
		private String CategoryId;
		private boolean NeedAuthorize;
		private boolean Locked;

		public String getCategoryId() {
			return CategoryId;
		}

		public boolean isNeedAuthorize() {
			return NeedAuthorize;
		}

		public boolean isLocked() {
			return Locked;
		}
	}
}
