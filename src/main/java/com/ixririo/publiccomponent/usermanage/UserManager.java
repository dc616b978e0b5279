/*
 * Keeps one UserInfo for the signed-in user and swaps in a new one whenever the login id changes;
 * the profile request fills it in later, so callers first see empty names.
 */
package com.ixririo.publiccomponent.usermanage;

import com.ixririo.publiccomponent.netapi.GetUserInfoAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.jh.common.login.ILoginService;

/**
 * The signed-in user (ILoginService's) with the nickname and head picture that the story server
 * gives for that user; they are fetched when another user is first asked for.
 */
public class UserManager {
	private static UserManager instance = new UserManager();
	/**
	 * Replaced rather than updated when the user changes, so a late answer for an earlier user
	 * writes only into the object it was made for.
	 */
	private UserInfo userInfo;

	public static UserManager getInstance() {
		return instance;
	}

	public synchronized UserInfo getUserInfo() {
		String userId = ILoginService.getIntance().getLoginUserId();
		// The comparison allows for null: a null login id matches a stored null id, so the
		// signed-out state is cached too.
		if (userInfo == null || (userId == null ? userInfo.mID != null : !userId.equals(userInfo.mID))) {
			final UserInfo info = new UserInfo();
			info.mID = userId;
			// Stored before the request returns, so the same object is handed back at once with a
			// null nickname and picture until the callback fills them in.
			userInfo = info;
			if (userId != null) {
				GetUserInfoAPI api = new GetUserInfoAPI(userId);
				new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
					@Override
					public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
						// On failure the fields stay null, and no new request is made until the
						// login id changes.
						if (response != null && response.getStatus()) {
							info.mNickName = ((GetUserInfoAPI.GetUserInfoResponse) response).getNickName();
							info.mHeadPicUrl = ((GetUserInfoAPI.GetUserInfoResponse) response).getHeadPicUrl();
						}
					}
				});
				BBStoryRestClient.execute(api);
			}
		}
		return userInfo;
	}

	public static class UserInfo {
		private String mID;
		private String mNickName;
		private String mHeadPicUrl;

		public String getmID() {
			return mID;
		}

		public String getmNickName() {
			return mNickName;
		}

		public String getmHeadPicUrl() {
			return mHeadPicUrl;
		}
	}
}
