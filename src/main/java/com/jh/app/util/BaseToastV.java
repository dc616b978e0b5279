/*
 * A single shared toast helper bound to the application context.
 */
package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

public class BaseToastV {
	private static BaseToastV instance;
	private Context context;

	private BaseToastV(Context context) {
		// Keeps the application context, so the singleton never holds an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized BaseToastV getInstance(Context context) {
		if (instance == null) {
			instance = new BaseToastV(context);
		}
		return instance;
	}

	public void showToastShort(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
