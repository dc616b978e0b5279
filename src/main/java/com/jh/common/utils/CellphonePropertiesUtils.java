/*
 * Reads the display width in pixels from the context's resources into a new Screen object on each
 * call.
 */
package com.jh.common.utils;

import android.content.Context;

/**
 * The phone's screen size.
 */
public class CellphonePropertiesUtils {

	public static class Screen {
		public int widthPixels;
	}

	public static Screen getScreenPix(Context context) {
		Screen screen = new Screen();
		screen.widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		return screen;
	}
}
