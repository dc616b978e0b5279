/*
 * Caches the ids of every download row, finished or not, in a set loaded from StoryDBHelper's
 * database. The set is a snapshot: rows added or removed through DownloadDBService show only after
 * loadDBdata runs again.
 */
package com.ixririo.publiccomponent.db;

import android.content.Context;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

/**
 * Which stories are downloaded or being downloaded, as last loaded from the database.
 */
public class DownloadDataObserver {
	private static DownloadDataObserver inst;
	private final StoryDBHelper helper;
	private final Set<String> ids = new HashSet<String>();

	private DownloadDataObserver(StoryDBHelper helper) {
		this.helper = helper;
	}

	public static synchronized DownloadDataObserver getInst(Context context) {
		StoryDBHelper helper = StoryDBHelper.get(context);
		// The instance is rebuilt and reloaded whenever StoryDBHelper.get hands back a different
		// helper, so the set always comes from the current helper's database.
		if (inst == null || inst.helper != helper) {
			inst = new DownloadDataObserver(helper);
			inst.loadDBdata();
		}
		return inst;
	}

	public synchronized boolean isDownLoad(String id) {
		return ids.contains(id);
	}

	public synchronized void loadDBdata() {
		ids.clear();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id FROM download", null);
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
	}
}
