/*
 * Reports the three outcomes of a login attempt: an error with a message, a cancellation, or the
 * binding screen having opened. Each outcome names the provider.
 */
package com.pelmedor.thirdlogininterface.interfaces;

import com.pelmedor.thirdlogininterface.constant.ThirdLoginType;

/**
 * 第三方登录的结果，由登录界面交给登录管理类
 */
public interface IThirdLoginResult {

	void onError(ThirdLoginType type, String msg);

	void onCancel(ThirdLoginType type);

	/**
	 * 已打开绑定界面
	 */
	void onBind(ThirdLoginType type);
}
