/*
 * Tracks downloads in the download table. insertDownload records the story's id, media type and
 * path with done set to 0, finishDownload sets done to 1, and deleteDownload removes the row.
 * Starting a download of the same id again replaces its row and resets done.
 */
package com.ixririo.publiccomponent.db;

import android.content.Context;

import com.ixririo.publiccomponent.filetransfer.DownloadStoryDTO;

/**
 * The stories' downloads: a row from the start of a download, marked done when the file is saved.
 */
public class DownloadDBService {
	private StoryDBHelper helper;

	public DownloadDBService(Context context) {
		helper = StoryDBHelper.get(context);
	}

	public void insertDownload(DownloadStoryDTO story, String path) {
		helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO download (id, media_type, path, done) VALUES (?, ?, ?, 0)",
				new Object[] { story.getId(), story.getMediaType(), path });
	}

	public void finishDownload(String id) {
		helper.getWritableDatabase().execSQL("UPDATE download SET done = 1 WHERE id = ?", new Object[] { id });
	}

	public void deleteDownload(String id) {
		helper.getWritableDatabase().execSQL("DELETE FROM download WHERE id = ?", new Object[] { id });
	}
}
