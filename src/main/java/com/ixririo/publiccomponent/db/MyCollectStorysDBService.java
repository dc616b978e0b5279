/*
 * Keeps each user's collected stories as JSON in collect_story, one row per story id and user. It
 * reads them back as MediaDTO in storage order, filtered by media type unless asked for all.
 */
package com.ixririo.publiccomponent.db;

import android.content.Context;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.jh.util.GsonUtil;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.List;

/**
 * The stories that each user collected, as the story server listed them.
 */
public class MyCollectStorysDBService {
	private StoryDBHelper helper;

	public MyCollectStorysDBService(Context context) {
		helper = StoryDBHelper.get(context);
	}

	public void insertMyCollectStorys(String userId, List<CategoryStoryResponseDTO> storys) {
		for (CategoryStoryResponseDTO story : storys) {
			// For an id and user already stored, SQLite's REPLACE deletes that row and inserts a
			// new one with a new rowid, which changes the story's place in the ORDER BY rowid
			// results.
			helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO collect_story (id, user_id, media_type, json) VALUES (?, ?, ?, ?)",
					new Object[] { story.getId(), StoryDBHelper.text(userId), story.getMediaType(), GsonUtil.format(story) });
		}
	}

	/**
	 * The user's stored collected stories of the media type (every type for all), in the order
	 * they were stored.
	 */
	public List<MediaDTO> queryMyCollectStorys(String userId, StoryUtil.MediaType mediaType) {
		// The all value drops the media_type filter.
		if (mediaType == StoryUtil.MediaType.all) {
			return helper.queryJson(MediaDTO.class, "SELECT json FROM collect_story WHERE user_id = ? ORDER BY rowid", StoryDBHelper.text(userId));
		}
		return helper.queryJson(MediaDTO.class, "SELECT json FROM collect_story WHERE user_id = ? AND media_type = ? ORDER BY rowid", StoryDBHelper.text(userId), String.valueOf(mediaType.value()));
	}
}
