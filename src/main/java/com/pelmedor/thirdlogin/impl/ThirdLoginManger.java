/*
 * Abstract base for a third-party login provider. A caller runs init with the app's credentials,
 * then login. On success a subclass calls checkBind, which passes the openId and token on to the
 * subclass's own getAccountInfo. Outcomes go to the IThirdLoginResult registered through
 * setLoginResult.
 */
package com.pelmedor.thirdlogin.impl;

import android.app.Activity;

import com.pelmedor.thirdlogininterface.constant.ThirdLoginType;
import com.pelmedor.thirdlogininterface.interfaces.IThirdLoginResult;

/**
 * 第三方登录的基类：登录成功后取得账号资料，打开绑定界面
 */
public abstract class ThirdLoginManger {
	/**
	 * Null until setLoginResult is called. It is protected so that subclasses can report through
	 * it.
	 */
	protected IThirdLoginResult loginResult;

	public void setLoginResult(IThirdLoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public abstract void init(Activity context, String appId, String appSecret);

	public abstract void login(Activity context);

	public abstract void loginOut(Activity context);

	/**
	 * 取得第三方账号的资料，交给绑定界面
	 */
	protected abstract void getAccountInfo(String openId, String accessToken);

	/**
	 * 账号来源
	 */
	protected abstract int getAccountSrc();

	/**
	 * 第三方账号登录成功后，去绑定
	 */
	protected void checkBind(String openId, String accessToken, ThirdLoginType type) {
		getAccountInfo(openId, accessToken);
	}
}
