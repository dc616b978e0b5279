package com.ixririo.publiccomponent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixririo.publiccomponent.netapi.GetCategoryRightsAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.usermanage.UserManager;
import com.ixririo.publiccomponent.util.CacheRefreshManager;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.component.AppInit;

/**
 * The story component's start: fetches the categories' authorization and lock state from the story
 * server and keeps it (read by CategoryAuthManage and CategoryEncryptedDialog), refreshes the kept
 * stories of the categories and the signed-in user's profile.
 */
public class PublicComponentApp implements AppInit {

	@Override
	public void initApp(final Application application, String messageMethod) {
		String appId = AppSystem.getInstance().getAppId();
		GetCategoryRightsAPI api = new GetCategoryRightsAPI(appId);
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				if (response != null && response.getStatus()) {
					SharedPreferences.Editor editor = application.getSharedPreferences("category_rights", Context.MODE_PRIVATE).edit().clear();
					for (GetCategoryRightsAPI.CategoryRight right : ((GetCategoryRightsAPI.GetCategoryRightsResponse) response).getCategoryRights()) {
						editor.putBoolean("auth_" + right.getCategoryId(), right.isNeedAuthorize());
						editor.putBoolean("lock_" + right.getCategoryId(), right.isLocked());
					}
					editor.commit();
				}
			}
		});
		BBStoryRestClient.execute(api);
		CacheRefreshManager.getInstance().refresh_CategoryStorys("", appId);
		if (ILoginService.getIntance().isUserLogin()) {
			UserManager.getInstance().getUserInfo();
		}
	}
}
