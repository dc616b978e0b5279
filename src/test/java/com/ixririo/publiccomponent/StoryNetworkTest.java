package com.ixririo.publiccomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.comment.net.CreateCommentAPI;
import com.ixririo.publiccomponent.db.DownloadDataObserver;
import com.ixririo.publiccomponent.filetransfer.DownloadStoryDTO;
import com.ixririo.publiccomponent.netapi.GetStoryCommentListAPI;
import com.ixririo.publiccomponent.netapi.GetStoryListAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.util.StoryOperateUtils;
import com.ixririo.publiccomponent.util.TimeUtils;
import com.jh.common.app.application.AppSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * The story network layer against the stub story server: answers and their paging, a down server,
 * and a story's download.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryNetworkTest {
	private final List<Object> finished = new ArrayList<Object>();
	private String message;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	/** Executes the api as the screens do and waits for its callback. */
	private BasicResponse call(BBStoryServerAPI api) throws Exception {
		final Object[] result = new Object[3];
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				result[0] = response;
				result[1] = displayErrMessage;
				result[2] = true;
			}
		});
		BBStoryRestClient.execute(api);
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[2] != null;
			}
		});
		message = (String) result[1];
		return (BasicResponse) result[0];
	}

	private String comments(String storyId, String lastId, boolean isNew) throws Exception {
		GetStoryCommentListAPI.GetStoryCommentListResponse res = (GetStoryCommentListAPI.GetStoryCommentListResponse) call(
				new GetStoryCommentListAPI(isNew ? 1 : 2, AppSystem.getInstance().getAppId(), storyId, 20, lastId, isNew, true, Integer.MAX_VALUE));
		StringBuilder ids = new StringBuilder();
		for (StoryComment comment : res.getStoryCommentList()) {
			ids.append(comment.getCommentId().replace("cm-01-", "")).append(comment.getReplyList().isEmpty() ? "" : "+" + comment.getReplyList().size()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void commentsArePagedNewestFirstBeforeAndAfterAComment() throws Exception {
		assertEquals("23+2 22 21 20 19 18 17 16 15 14 13 12 11 10 09 08 07 06 05 04", comments("st-01", null, false));
		assertEquals("03 02 01", comments("st-01", "cm-01-04", false));
		assertEquals("23+2 22", comments("st-01", "cm-01-21", true));
		assertEquals("", comments("st-01", "cm-01-23", true));
	}

	@Test
	public void aCreatedCommentIsStoredUnderANewIdAndListedFirst() throws Exception {
		CreateCommentAPI.CreateCommentResponse res = (CreateCommentAPI.CreateCommentResponse) call(
				new CreateCommentAPI(AppSystem.getInstance().getAppId(), "st-02", "新评论", null, null, "u-1002"));
		assertTrue(res.getStatus());
		GetStoryCommentListAPI.GetStoryCommentListResponse list = (GetStoryCommentListAPI.GetStoryCommentListResponse) call(
				new GetStoryCommentListAPI(0, AppSystem.getInstance().getAppId(), "st-02", 20, null, false, true, Integer.MAX_VALUE));
		assertEquals(4, list.getStoryCommentList().size());
		StoryComment first = list.getStoryCommentList().get(0);
		assertEquals(res.getCommentId(), first.getCommentId());
		assertEquals("新评论 小红", first.getCommentContent() + " " + first.getUserName());

		BasicResponse anonymous = call(new CreateCommentAPI(AppSystem.getInstance().getAppId(), "st-02", "x", null, null, null));
		assertFalse(anonymous.getStatus());
	}

	@Test
	public void aDownServerGivesNoResponseButAMessage() throws Exception {
		StubServer.stop();
		try {
			assertNull(call(new GetStoryListAPI(AppSystem.getInstance().getAppId(), 0, true, 3, "", null, null, null)));
			assertNotNull(message);
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void parseTimeReadsTheServersDates() {
		assertEquals(1700000000000L, TimeUtils.parseTime("/Date(1700000000000)/"));
		assertEquals(1700000000000L, TimeUtils.parseTime("/Date(1700000000000+0800)/"));
		assertEquals(0L, TimeUtils.parseTime(null));
	}

	private final StoryOperateUtils.StoryActionCallback callback = new StoryOperateUtils.StoryActionCallback() {
		public void actionFinish(boolean isSuccess, StoryOperateUtils.StoryOperateType operatetype) {
			finished.add(operatetype + ":" + isSuccess);
		}

		public void setStatus() {
		}
	};

	private int count(String storyId, String name) {
		for (Object story : StubServer.data("story").getAsJsonArray("Stories")) {
			if (((JsonObject) story).get("Id").getAsString().equals(storyId)) {
				return ((JsonObject) story).get(name).getAsInt();
			}
		}
		return -1;
	}

	private void waitFinished(final int n) throws Exception {
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return finished.size() == n;
			}
		});
	}

	@Test
	public void aDownloadCountsFromItsStartAndSavesTheFile() throws Exception {
		DownloadStoryDTO story = new DownloadStoryDTO();
		story.setId("st-01");
		story.setMediaType(0);
		story.setMediaUrl("files/story_sample.mp3");
		StoryOperateUtils.downloadStory(AppSystem.getInstance().getContext(), story, 3, callback);
		DownloadDataObserver observer = DownloadDataObserver.getInst(AppSystem.getInstance().getContext());
		observer.loadDBdata();
		assertTrue(observer.isDownLoad("st-01"));
		waitFinished(1);
		assertEquals("[download:true]", finished.toString());
		assertTrue(new File(AppSystem.getInstance().getAppDirPath() + "Download/st-01_story_sample.mp3").length() > 0);
		assertEquals(4, count("st-01", "DownloadCount"));

		story.setId("st-02");
		story.setMediaUrl("files/missing.mp4");
		StoryOperateUtils.downloadStory(AppSystem.getInstance().getContext(), story, 7, callback);
		waitFinished(2);
		assertEquals("download:false", finished.get(1));
		observer.loadDBdata();
		assertFalse(observer.isDownLoad("st-02"));
	}
}
