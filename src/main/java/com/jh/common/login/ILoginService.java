/*
 * Stores the signed-in user id and session id in a private preferences file and reads them back on
 * each call.
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * The signed-in user, kept in preferences across restarts.
 */
public class ILoginService {
	private static ILoginService instance;
	private SharedPreferences sp;

	private ILoginService() {
		// AppSystem's context must be set before the first getIntance.
		sp = AppSystem.getInstance().getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public static synchronized ILoginService getIntance() {
		if (instance == null) {
			instance = new ILoginService();
		}
		return instance;
	}

	/**
	 * Records a sign-in; the user stays signed in until another one is recorded.
	 */
	public void setLoginUser(String userId, String sessionId) {
		// commit writes synchronously, so the values are stored before this returns.
		sp.edit().putString("userId", userId).putString("sessionId", sessionId).commit();
	}

	public boolean isUserLogin() {
		// Signed in means a user id is stored; the session id is not checked.
		return getLoginUserId() != null;
	}

	/**
	 * The id of the user who signed in last.
	 */
	public String getLastUserId() {
		return sp.getString("userId", null);
	}

	/**
	 * The id of the signed-in user, or null when nobody is signed in.
	 */
	public String getLoginUserId() {
		// Reads the same key as getLastUserId.
		return sp.getString("userId", null);
	}

	public String getSessionId() {
		return sp.getString("sessionId", null);
	}
}
