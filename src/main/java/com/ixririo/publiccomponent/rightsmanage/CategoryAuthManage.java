/*
 * Reads a category's authorization flag from the category_rights preferences; each getInstance
 * call makes a new object holding the context it is given.
 */
package com.ixririo.publiccomponent.rightsmanage;

import android.content.Context;

/**
 * Whether a category needs an authorization that the user lacks, as the story server gave it at
 * the app's start (see PublicComponentApp); a category that the server does not name is open.
 */
public class CategoryAuthManage {
	private Context context;

	private CategoryAuthManage(Context context) {
		this.context = context;
	}

	public static CategoryAuthManage getInstance(Context context) {
		return new CategoryAuthManage(context);
	}

	public boolean getCategoryAuthStatus(String categoryId) {
		// The key is auth_ plus the id; a missing key gives false, so a category the server never
		// listed needs no authorization.
		return context.getSharedPreferences("category_rights", Context.MODE_PRIVATE).getBoolean("auth_" + categoryId, false);
	}
}
