/*
 * Stores comments and replies as JSON in the comment and reply tables and reads them back by story
 * or by comment. Times are turned into numbers on insert so queries can sort by them. INSERT OR
 * REPLACE on the ids means storing the same comment or reply again refreshes its row.
 */
package com.ixririo.publiccomponent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixririo.publiccomponent.comment.entity.CommentReply;
import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.util.TimeUtils;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * The comments of the stories and their replies, kept to show before the server answers.
 */
public class CommentDBService {
	private StoryDBHelper helper;

	public CommentDBService(Context context) {
		helper = StoryDBHelper.get(context);
	}

	/**
	 * The story's comments, newest first.
	 */
	public List<StoryComment> queryComments(String storyId) {
		return helper.queryJson(StoryComment.class, "SELECT json FROM comment WHERE story_id = ? ORDER BY comment_time DESC", StoryDBHelper.text(storyId));
	}

	/**
	 * The comment's replies in the order they were given, from the start-th on.
	 */
	public List<CommentReply> queryCommentReplys(String commentId, int start) {
		// In SQLite, LIMIT -1 means no upper bound, so OFFSET alone skips the first start replies;
		// start 3 returns the fourth reply onward.
		return helper.queryJson(CommentReply.class, "SELECT json FROM reply WHERE comment_id = ? ORDER BY reply_time LIMIT -1 OFFSET ?", StoryDBHelper.text(commentId), String.valueOf(start));
	}

	public void deleteCommentsAndReplys(String storyId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Replies are deleted first, because their subquery finds the comment ids through the
		// comment rows that the next statement deletes.
		db.execSQL("DELETE FROM reply WHERE comment_id IN (SELECT comment_id FROM comment WHERE story_id = ?)", new Object[] { storyId });
		db.execSQL("DELETE FROM comment WHERE story_id = ?", new Object[] { storyId });
	}

	public void insertComments(String userId, List<StoryComment> comments) {
		for (StoryComment comment : comments) {
			insertComment(userId, comment);
		}
	}

	public void insertComment(String userId, StoryComment comment) {
		helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO comment (comment_id, story_id, user_id, comment_time, json) VALUES (?, ?, ?, ?, ?)",
				new Object[] { comment.getCommentId(), comment.getStoryId(), StoryDBHelper.text(userId), TimeUtils.parseTime(comment.getCommentTime()), GsonUtil.format(comment) });
	}

	/**
	 * Each reply is stored under its comment's id, which is the key queryCommentReplys looks it up
	 * by.
	 */
	public void insertCommentReplys(String userId, List<CommentReply> replys) {
		for (CommentReply reply : replys) {
			helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO reply (reply_id, comment_id, user_id, reply_time, json) VALUES (?, ?, ?, ?, ?)",
					new Object[] { reply.getReplyId(), reply.getCommentId(), StoryDBHelper.text(userId), TimeUtils.parseTime(reply.getReplyTime()), GsonUtil.format(reply) });
		}
	}
}
