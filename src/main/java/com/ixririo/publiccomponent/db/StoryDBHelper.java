/*
 * Opens story.db, creates its five tables once, and gives the services one shared helper per
 * application context. Every table stores the whole object as JSON, plus the columns that queries
 * filter and sort by; queryJson turns a query's first column back into objects.
 */
package com.ixririo.publiccomponent.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The story component's local database: comments and replies, the cached stories of the
 * categories, the user's collected stories and the downloads. Each row keeps the server's JSON.
 */
class StoryDBHelper extends SQLiteOpenHelper {
	private static StoryDBHelper instance;
	private final Context context;

	private StoryDBHelper(Context context) {
		super(context, "story.db", null, 1);
		this.context = context;
	}

	/**
	 * One helper for the application that the context belongs to.
	 */
	static synchronized StoryDBHelper get(Context context) {
		Context app = context.getApplicationContext();
		// A new helper replaces the old one only when the application context differs; otherwise
		// all services share the same helper.
		if (instance == null || instance.context != app) {
			instance = new StoryDBHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE comment (comment_id TEXT PRIMARY KEY, story_id TEXT, user_id TEXT, comment_time INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE reply (reply_id TEXT PRIMARY KEY, comment_id TEXT, user_id TEXT, reply_time INTEGER, json TEXT)");
		// A story is keyed by id, user and sort order, so the same story can be stored once under
		// each sort order.
		db.execSQL("CREATE TABLE story (id TEXT, user_id TEXT, category_id TEXT, sort_id TEXT, media_type INTEGER, sort INTEGER, json TEXT, PRIMARY KEY (id, user_id, sort_id))");
		db.execSQL("CREATE TABLE collect_story (id TEXT, user_id TEXT, media_type INTEGER, json TEXT, PRIMARY KEY (id, user_id))");
		db.execSQL("CREATE TABLE download (id TEXT PRIMARY KEY, media_type INTEGER, path TEXT, done INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A key value of a row: "" for none (nobody signed in, no category).
	 */
	static String text(String value) {
		// Null becomes "" because "= ?" never matches a NULL column, and NULL key values would not
		// let INSERT OR REPLACE find the existing row.
		return value == null ? "" : value;
	}

	/**
	 * The JSON column of the query's rows, each parsed as the class.
	 */
	<T> List<T> queryJson(Class<T> clazz, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Rows that parse to null are dropped, so the returned list can be shorter than
				// the query result.
				T item = GsonUtil.parseMessage(cursor.getString(0), clazz);
				if (item != null) {
					list.add(item);
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
