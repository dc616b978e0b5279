/*
 * Hands the connectivity check to the library class of the same name.
 */
package com.ixririo.publiccomponent.util;

import android.content.Context;

public class NetworkUtils {

	public static boolean isNetworkAvaliable(Context context) {
		return com.jh.net.NetworkUtils.isNetworkAvailable(context);
	}
}
