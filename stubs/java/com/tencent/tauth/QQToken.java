package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (a sign-in service, not to be had here): the session's token; its open
 * id is null while no one is signed in.
 */
public class QQToken {
	String openId;

	public String getOpenId() {
		return openId;
	}
}
