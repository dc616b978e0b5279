package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (a sign-in service, not to be had here): the answer of a login or a
 * user-info request.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
