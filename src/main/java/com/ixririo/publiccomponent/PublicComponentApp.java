/*
 * Runs at application start. A task posted to the main looper checks for a network and, if there
 * is one, fetches the categories' rights and the signed-in user's profile. It also registers a
 * static listener on the login preferences, so a later sign-in fetches the profile again. Rights
 * arrive asynchronously, and they replace the stored set in the category_rights preferences only
 * when the server call succeeds.
 */
package com.ixririo.publiccomponent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ixririo.publiccomponent.netapi.GetCategoryRightsAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.usermanage.UserManager;
import com.ixririo.publiccomponent.util.NetworkUtils;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.component.AppInit;

/**
 * The story component's start: once the application has started, and when there is a network,
 * fetches the categories' authorization and lock state from the story server and keeps it (read by
 * CategoryAuthManage and CategoryEncryptedDialog), and the signed-in user's profile, fetched again
 * whenever a user signs in.
 */
public class PublicComponentApp implements AppInit {

	@Override
	public void initApp(final Application application, String messageMethod) {
		// The task is posted rather than run at once, so the network check and the requests run
		// later on the main thread instead of inside initApp.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtils.isNetworkAvaliable(application)) {
					fetchCategoryRights(application);
					fetchUserInfo();
				}
			}
		});
		// ILoginService keeps the signed-in user in these preferences: whoever signs in later gets
		// the profile fetched then.
		application.getSharedPreferences("login", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(LOGIN_LISTENER);
	}

	/** Held here, since preferences keep their listeners weakly. */
	private static final SharedPreferences.OnSharedPreferenceChangeListener LOGIN_LISTENER = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
			// Only a change to the userId key counts. fetchUserInfo also requires a signed-in
			// user, so a sign-out that changes the key fetches nothing.
			if ("userId".equals(key) && NetworkUtils.isNetworkAvaliable(AppSystem.getInstance().getContext())) {
				fetchUserInfo();
			}
		}
	};

	private static void fetchUserInfo() {
		if (ILoginService.getIntance().isUserLogin()) {
			UserManager.getInstance().getUserInfo();
		}
	}

	private void fetchCategoryRights(final Application application) {
		GetCategoryRightsAPI api = new GetCategoryRightsAPI(AppSystem.getInstance().getAppId());
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				// A null or failed response leaves the previously stored flags untouched.
				if (response != null && response.getStatus()) {
					// The preferences are cleared first so that categories the server no longer
					// lists lose their flags, and the clear and the puts are committed together.
					// Example: category c1 with needAuthorize true and locked false becomes
					// auth_c1 = true and lock_c1 = false.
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
	}
}
