/*
 * Reads and replaces the story table's rows for one user, category and sort order.
 * replaceCategoryStorys deletes the old rows and inserts the new list inside one transaction,
 * numbering each row with its list index. queryCategoryStorys reads the rows back in that order as
 * MediaDTO, filtered by media type unless asked for all.
 */
package com.ixririo.publiccomponent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.jh.util.GsonUtil;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.List;

/**
 * The stories of the categories as the story server last listed them, kept for each user and
 * sort order: the playlists of the play screens.
 */
public class CategoryStorysDBService {
	private StoryDBHelper helper;

	public CategoryStorysDBService(Context context) {
		helper = StoryDBHelper.get(context);
	}

	/**
	 * The user's stored stories of the category, in the sort order, of the media type (all for
	 * StoryUtil.MediaType.all).
	 */
	public List<MediaDTO> queryCategoryStorys(String userId, String categoryId, String sortId, int mediaType) {
		String sql = "SELECT json FROM story WHERE user_id = ? AND category_id = ? AND sort_id = ?";
		// The all value skips the media_type filter; any other value must match the stored story's
		// media type.
		if (mediaType == StoryUtil.MediaType.all.value()) {
			return helper.queryJson(MediaDTO.class, sql + " ORDER BY sort", StoryDBHelper.text(userId), StoryDBHelper.text(categoryId), sortId);
		}
		return helper.queryJson(MediaDTO.class, sql + " AND media_type = ? ORDER BY sort", StoryDBHelper.text(userId), StoryDBHelper.text(categoryId), sortId, String.valueOf(mediaType));
	}

	/**
	 * Puts the listed stories of the category (of every category for an empty one) in place of the
	 * user's stored ones of that sort order.
	 */
	public void replaceCategoryStorys(String userId, String categoryId, String sortId, List<CategoryStoryResponseDTO> storys) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction: if any statement throws, endTransaction without
		// setTransactionSuccessful rolls back, so the old rows stay.
		db.beginTransaction();
		try {
			// A null or empty category clears every category's rows for this user and sort order,
			// because the stories inserted next each carry their own category id.
			if (categoryId == null || categoryId.length() == 0) {
				db.execSQL("DELETE FROM story WHERE user_id = ? AND sort_id = ?", new Object[] { StoryDBHelper.text(userId), sortId });
			} else {
				db.execSQL("DELETE FROM story WHERE user_id = ? AND sort_id = ? AND category_id = ?", new Object[] { StoryDBHelper.text(userId), sortId, categoryId });
			}
			for (int i = 0; i < storys.size(); i++) {
				CategoryStoryResponseDTO story = storys.get(i);
				// sort is the list index, so queries return the server's order; stories x, y, z
				// get 0, 1, 2. A repeated id replaces the earlier row, and that row keeps the
				// later index.
				db.execSQL("INSERT OR REPLACE INTO story (id, user_id, category_id, sort_id, media_type, sort, json) VALUES (?, ?, ?, ?, ?, ?, ?)",
						new Object[] { story.getId(), StoryDBHelper.text(userId), StoryDBHelper.text(story.getCategoryId()), sortId, story.getMediaType(), i, GsonUtil.format(story) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
