/*
 * Lists the third-party providers. tencentQQ is the only value, and it is passed with every
 * IThirdLoginResult callback.
 */
package com.pelmedor.thirdlogininterface.constant;

/**
 * 第三方登录的类型
 */
public enum ThirdLoginType {
	tencentQQ
}
