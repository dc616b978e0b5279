package com.tencent.connect;

import android.content.Context;

import com.jh.common.app.application.AddressConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's user-info request (a sign-in service, not to be had here): answers the
 * signed-in user's nickname, made from the open id, and a head image that the stub file server
 * holds. A test may make it answer an error, or other user info.
 */
public class UserInfo {
	/** Set by a test only: requests answer onError with this. */
	public static UiError error;
	/** Set by a test only: requests answer this user info. */
	public static JSONObject info;
	private QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (error != null) {
			listener.onError(error);
			return;
		}
		JSONObject answer = info;
		if (answer == null) {
			// This answer has only nickname and figureurl_2; the QQ SDK's user info also carries
			// ret, gender and more head image sizes.
			answer = new JSONObject();
			try {
				answer.put("nickname", "QQ用户" + String.valueOf(token.getOpenId()).substring(0, 4));
				answer.put("figureurl_2", AddressConfig.getInstance().getAddress("FileServerAddress")
						+ "files/qq_head.png");
			} catch (JSONException e) {
				listener.onError(new UiError(e.getMessage()));
				return;
			}
		}
		listener.onComplete(answer);
	}
}
