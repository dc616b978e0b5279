/*
 * Exercises the local database services on Robolectric's application context. CommentDBService
 * stores comments and replies per user and reads them back by story. CategoryStorysDBService
 * stores a category's story list, then filters it by user and media type. StoryDBService reads and
 * updates single stories. Rows are built from JSON literals written with single quotes. The second
 * test relies on replaceCategoryStorys also writing each story where StoryDBService finds it,
 * since queryStory("b") returns a row that only the category service wrote.
 */
package com.ixririo.publiccomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixririo.publiccomponent.comment.entity.CommentReply;
import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.db.CategoryStorysDBService;
import com.ixririo.publiccomponent.db.CommentDBService;
import com.ixririo.publiccomponent.db.StoryDBService;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.entity.StoryExpandDTO;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.jh.common.app.application.AppSystem;
import com.jh.util.GsonUtil;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The local story data: what each service keeps and gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDBTest {
	/**
	 * Read from AppSystem when the test instance is built; every service in both tests is
	 * constructed on it.
	 */
	private final Context context = AppSystem.getInstance().getContext();

	/**
	 * Lets JSON be written with single quotes inside Java strings: every apostrophe becomes a
	 * double quote before parsing, so no value here may itself contain an apostrophe.
	 */
	private static <T> T json(String json, Class<T> clazz) {
		return GsonUtil.parseMessage(json.replace('\'', '"'), clazz);
	}

	/**
	 * Every story sits in cat-a with two comments, and only id and media type vary; media type 0
	 * passes the audio filter below and 1 does not, which is why "b" drops out of "a c".
	 */
	private static CategoryStoryResponseDTO story(String id, int mediaType) {
		return json("{'Id':'" + id + "','CategoryId':'cat-a','MediaType':" + mediaType + ",'CommentCount':2,'PublishTime':'/Date(1700000000000)/'}", CategoryStoryResponseDTO.class);
	}

	/**
	 * Joins the ids with single spaces and trims the trailing one, so an empty list gives "" and
	 * three stories give "a b c", matching the expected strings.
	 */
	private static String ids(List<MediaDTO> list) {
		StringBuilder ids = new StringBuilder();
		for (MediaDTO media : list) {
			ids.append(media.getId()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void commentsComeNewestFirstAndLeaveWithTheirReplies() {
		CommentDBService db = new CommentDBService(context);
		// c1's time (1000) is earlier than c2's (2000), so the expected "c2 c1" shows that
		// comments come back newest first.
		StoryComment older = json("{'CommentId':'c1','StoryId':'s1','CommentTime':'/Date(1000)/'}", StoryComment.class);
		StoryComment newer = json("{'CommentId':'c2','StoryId':'s1','CommentTime':'/Date(2000)/'}", StoryComment.class);
		db.insertComments("u1", Arrays.asList(older, newer));
		// A comment on another story, s2, kept to show that deleting s1's comments leaves it in
		// place.
		db.insertComment("u1", json("{'CommentId':'c3','StoryId':'s2','CommentTime':'/Date(3000)/'}", StoryComment.class));
		// Inserted out of time order: r2 (2200) comes before r1 (2100) in the list.
		db.insertCommentReplys("u1", Arrays.asList(
				json("{'ReplyId':'r2','CommentId':'c2','ReplyTime':'/Date(2200)/'}", CommentReply.class),
				json("{'ReplyId':'r1','CommentId':'c2','ReplyTime':'/Date(2100)/'}", CommentReply.class)));
		List<StoryComment> comments = db.queryComments("s1");
		assertEquals("c2 c1", comments.get(0).getCommentId() + " " + comments.get(1).getCommentId());
		// The first reply returned is r1, the older one, so replies come oldest first while
		// comments come newest first; with 1 as the second argument only one of the two replies is
		// returned.
		assertEquals("r1", db.queryCommentReplys("c2", 0).get(0).getReplyId());
		assertEquals(1, db.queryCommentReplys("c2", 1).size());

		// Deleting by story id removes the story's comments and also the replies under them, even
		// though replies carry only a comment id; s2's comment survives.
		db.deleteCommentsAndReplys("s1");
		assertEquals(0, db.queryComments("s1").size());
		assertEquals(0, db.queryCommentReplys("c2", 0).size());
		assertEquals(1, db.queryComments("s2").size());
	}

	@Test
	public void categoryStoriesAreKeptPerUserInOrderAndCountComments() {
		CategoryStorysDBService db = new CategoryStorysDBService(context);
		// Three stories stored for u1 in cat-a; queries must return them in this insert order.
		db.replaceCategoryStorys("u1", "cat-a", "0", Arrays.asList(story("a", 0), story("b", 1), story("c", 0)));
		assertEquals("a c", ids(db.queryCategoryStorys("u1", "cat-a", "0", StoryUtil.MediaType.audio.value())));
		assertEquals("a b c", ids(db.queryCategoryStorys("u1", "cat-a", "0", StoryUtil.MediaType.all.value())));
		// Rows are kept per user: u2 gets an empty list for the same category and arguments.
		assertEquals("", ids(db.queryCategoryStorys("u2", "cat-a", "0", StoryUtil.MediaType.all.value())));

		StoryDBService stories = new StoryDBService(context);
		// Found even though only the category service stored it; its comment count starts at 2
		// from story().
		StoryExpandDTO b = stories.queryStory("b");
		b.setCommentCount(b.getCommentCount() + 1);
		stories.updateStory("u1", b);
		// 2 stored + 1 added = 3, read back after updateStory.
		assertEquals(3, stories.queryStory("b").getCommentCount());
		// An unknown id gives null instead of throwing.
		assertNull(stories.queryStory("none"));

		// With an empty category id the replace still removes u1's earlier rows, and the one new
		// row is found under cat-a, the category in the story's own JSON.
		db.replaceCategoryStorys("u1", "", "0", Arrays.asList(story("b", 1)));
		assertEquals("b", ids(db.queryCategoryStorys("u1", "cat-a", "0", StoryUtil.MediaType.all.value())));
	}
}
