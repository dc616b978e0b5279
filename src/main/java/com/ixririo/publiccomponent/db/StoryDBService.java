/*
 * Reads one cached story from the story table as a StoryExpandDTO. It also rewrites the comment
 * count inside a user's cached story JSON, leaving the other stored fields as they are.
 */
package com.ixririo.publiccomponent.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.ixririo.publiccomponent.entity.StoryExpandDTO;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * The counts of the stories kept in the category story cache.
 */
public class StoryDBService {
	private StoryDBHelper helper;

	public StoryDBService(Context context) {
		helper = StoryDBHelper.get(context);
	}

	/**
	 * The cached story, or null when none is kept.
	 */
	public StoryExpandDTO queryStory(String id) {
		// Any stored copy of the id may be returned, from any user or sort order.
		List<StoryExpandDTO> list = helper.queryJson(StoryExpandDTO.class, "SELECT json FROM story WHERE id = ? LIMIT 1", StoryDBHelper.text(id));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Keeps the story's comment count in the user's cached copies.
	 */
	public void updateStory(String userId, StoryExpandDTO story) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT rowid, json FROM story WHERE id = ? AND user_id = ?", new String[] { story.getId(), StoryDBHelper.text(userId) });
		try {
			// There is one row per sort order the story is cached under. Each row's JSON is parsed
			// as a tree, its CommentCount key is set, and the row is written back by rowid.
			while (cursor.moveToNext()) {
				JsonObject json = GsonUtil.parseMessage(cursor.getString(1), JsonObject.class);
				json.addProperty("CommentCount", story.getCommentCount());
				db.execSQL("UPDATE story SET json = ? WHERE rowid = ?", new Object[] { json.toString(), cursor.getLong(0) });
			}
		} finally {
			cursor.close();
		}
	}
}
