/*
 * Keeps one SQLite table keyed by news id, opened through a lazily built singleton on the app's
 * context. Marking a news item as read writes a row with hasRead set to 1.
 */
package com.jh.news.news.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;

/**
 * 新闻的本地状态：按新闻id记录是否已读
 */
public class NewsPraiseStepDBHelper extends SQLiteOpenHelper {
	public static final String TABLE = "news_praise_step";
	public static final String NEWS_ID = "newsId";
	public static final String HAS_READ = "hasRead";
	private static NewsPraiseStepDBHelper instance;

	private NewsPraiseStepDBHelper() {
		super(AppSystem.getInstance().getContext(), "newspraisestep.db", null, 1);
	}

	public static synchronized NewsPraiseStepDBHelper getInstance() {
		if (instance == null) {
			instance = new NewsPraiseStepDBHelper();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// newsId is the primary key, so each news item has at most one row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + NEWS_ID + " varchar PRIMARY KEY, " + HAS_READ + " integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void updateNewsHasRead(String newsId) {
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, newsId);
		values.put(HAS_READ, 1);
		// replace inserts a row or overwrites the one with the same newsId, so marking a news item
		// twice still leaves a single row.
		getWritableDatabase().replace(TABLE, null, values);
	}
}
