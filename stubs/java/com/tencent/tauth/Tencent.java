package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ SDK's entry point (a sign-in service, not to be had here). Its login signs
 * the user in at once with an open id of its own making; a session already valid is kept. A test
 * may make the next logins answer an error or a cancel instead.
 */
public class Tencent {
	/** Set by a test only: logins answer onError with this. */
	public static UiError loginError;
	/** Set by a test only: logins answer onCancel. */
	public static boolean loginCancel;
	private QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token.openId != null;
	}

	public void logout(Activity activity) {
		token.openId = null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (loginError != null) {
			listener.onError(loginError);
		} else if (loginCancel) {
			listener.onCancel();
		} else {
			if (!isSessionValid()) {
				token.openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			}
			// Answers an empty JSON object, unlike the QQ SDK, whose login answer carries openid
			// and access_token.
			listener.onComplete(new JSONObject());
		}
	}

	public QQToken getQQToken() {
		return token;
	}
}
