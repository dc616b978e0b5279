package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (a sign-in service, not to be had here): an error answer.
 */
public class UiError {
	public String errorMessage;

	/**
	 * The QQ SDK's UiError also has errorCode and errorDetail; this stub keeps only the message.
	 */
	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
