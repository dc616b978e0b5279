/*
 * Builds the request UserManager sends for the signed-in user's profile; the answer's two strings
 * fill UserInfo only when Status is true.
 */
package com.ixririo.publiccomponent.netapi;

import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;

/**
 * A user's nickname and head picture.
 */
public class GetUserInfoAPI extends BBStoryServerAPI {
	/**
	 * The only body field; UserManager never sends this request with a null id.
	 */
	private String UserId;

	public GetUserInfoAPI(String userId) {
		super("GetUserInfo", GetUserInfoResponse.class);
		UserId = userId;
	}

	public static class GetUserInfoResponse extends BasicResponse {
		private String NickName;
		private String HeadPicUrl;

		public String getNickName() {
			return NickName;
		}

		public String getHeadPicUrl() {
			return HeadPicUrl;
		}
	}
}
