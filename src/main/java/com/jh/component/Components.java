/*
 * Checks by reflection whether the web view component's screen class can be loaded, and returns
 * false instead of throwing when it cannot.
 */
package com.jh.component;

/**
 * Which optional components this program holds.
 */
public class Components {
	/** The web view component's screen. */
	public static final String JHWEB_ACTIVITY = "com.jh.webviewcomponent.JHWebViewActivity";

	public static boolean hasJHWeb() {
		try {
			Class.forName(JHWEB_ACTIVITY);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
