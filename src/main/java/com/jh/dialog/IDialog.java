/*
 * Contract for showing a loading indicator with a message and hiding it again.
 */
package com.jh.dialog;

/**
 * A screen's loading dialog.
 */
public interface IDialog {
	void showLoading(String message);

	void hideLoading();
}
