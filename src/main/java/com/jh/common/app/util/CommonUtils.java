/*
 * Reads a numeric app setting from the assets file.
 */
package com.jh.common.app.util;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

public class CommonUtils {

	/**
	 * The app's theme index, from the themeIndex setting of assets/appId.xml (1 red, 2 green,
	 * 3 blue, 4 black, 5 white).
	 */
	public static int getThemeIndex(Context context) {
		try {
			return Integer.parseInt(AppSystem.getInstance().readXMLFromAssets("appId.xml", "themeIndex"));
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
