/*
 * Clears a list's new-message mark by removing its key, built as appId, an underscore, then
 * partId, from the story_new_message preferences.
 */
package com.ixririo.publiccomponent.push;

import android.app.Activity;
import android.content.Context;

/**
 * The new-message marks of the story lists, kept in preferences by app and list.
 */
public class MVPMessageManager {
	private static MVPMessageManager instance = new MVPMessageManager();

	public static MVPMessageManager getInstance() {
		return instance;
	}

	public void removeNewMessage(Activity activity, String partId, String appId) {
		// commit writes synchronously on the calling thread.
		activity.getSharedPreferences("story_new_message", Context.MODE_PRIVATE).edit().remove(appId + "_" + partId).commit();
	}
}
