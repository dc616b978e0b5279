/*
 * Shows a short toast of a string resource in the given context.
 */
package com.ixririo.publiccomponent.video;

import android.content.Context;
import android.widget.Toast;

public class Utils {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
