/*
 * Removes the ads stored under a list's id from the story_ad preferences; each getInstance call
 * makes a new wrapper over the same file.
 */
package com.ixririo.publiccomponent.ad.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads kept for each list (by its id) in preferences.
 */
public class ADSpUtil {
	private SharedPreferences sp;

	private ADSpUtil(Context context) {
		sp = context.getSharedPreferences("story_ad", Context.MODE_PRIVATE);
	}

	public static ADSpUtil getInstance(Context context) {
		return new ADSpUtil(context);
	}

	public void clearADDataWithId(String id) {
		sp.edit().remove(id).commit();
	}
}
