/*
 * Static access to a web client and the stored session id.
 */
package com.jh.common.bean;

import com.jh.common.login.ILoginService;
import com.jh.net.JHHttpClient;

/**
 * The current session: the web client and the signed-in session id.
 */
public class ContextDTO {

	public static JHHttpClient getWebClient() {
		// Makes a new client on each call.
		return new JHHttpClient();
	}

	public static String getCurrentSessionId() {
		return ILoginService.getIntance().getSessionId();
	}
}
