/*
 * Robolectric tests of AudioPlayActivity against StubServer, whose story data the tests read,
 * extend and restore. open() follows a caller's path: it sets the current story on the registered
 * IGetAudioPlayControl, starts the screen through IStartAudioPlay with an AudioFrom value, and
 * then builds the started intent into the activity. Row 0 of the activity's list adapter is the
 * description row, kept in describe; later rows are comments. The recommendations live in a
 * separate panel, a list inside a PullToRefreshView that pages when pulled up. The AudioFrom value
 * decides where that panel's stories come from, or whether any are requested.
 */
package com.ixririo.audioplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixririo.publiccomponent.db.CategoryStorysDBService;
import com.ixririo.publiccomponent.db.DownloadDBService;
import com.ixririo.publiccomponent.db.MyCollectStorysDBService;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.filetransfer.DownloadStoryDTO;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.login.ILoginService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.util.GsonUtil;
import com.pelmedor.audioplayinterface.constants.AudioFrom;
import com.pelmedor.audioplayinterface.constants.MVPAudioPlayConstants;
import com.pelmedor.audioplayinterface.interfaces.IGetAudioPlayControl;
import com.pelmedor.audioplayinterface.interfaces.IStartAudioPlay;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * The audio play screen, opened as a story list opens it: through the registered
 * IGetAudioPlayControl and IStartAudioPlay, against the stub story server.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {
	/**
	 * Set by open(), and every helper reads the screen through it, so each test has to call open
	 * first.
	 */
	private AudioPlayActivity activity;
	/**
	 * Built once by open() through getView(0, null, ...). The tests click and read this same
	 * instance, so later count and title updates have to reach it.
	 */
	private View describe;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// reset restores the server data that earlier tests changed, and clearing requests lets a
		// test count only its own calls.
		StubServer.reset();
		StubServer.requests.clear();
		// A signed-in user is needed to send comments. The collect test stores its local rows
		// under this same user id.
		ILoginService.getIntance().setLoginUser("u-1001", "session-1");
	}

	private JsonObject json(String id) {
		// Finds a story by Id and returns a deep copy, so a test can edit it (remove Text, change
		// Id) without touching the server's list unless it adds the copy itself. An unknown id
		// throws IllegalArgumentException carrying that id.
		for (JsonElement story : StubServer.data("story").getAsJsonArray("Stories")) {
			if (story.getAsJsonObject().get("Id").getAsString().equals(id)) {
				return story.getAsJsonObject().deepCopy();
			}
		}
		throw new IllegalArgumentException(id);
	}

	private MediaDTO story(String id) {
		// Round-trips the copied JSON through GsonUtil into the MediaDTO that open() gives to the
		// play control.
		return GsonUtil.parseMessage(json(id).toString(), MediaDTO.class);
	}

	/** Opens the screen on the story as a story list does. */
	private void open(MediaDTO media, String from) throws Exception {
		// The story goes only to the control, never into the intent, so it has to be set before
		// the screen is started.
		IGetAudioPlayControl control = (IGetAudioPlayControl) ImplerControl.getInstance().getImpl(MVPAudioPlayConstants.MVPAudioPlay, "IGetAudioPlayControl", null);
		control.getControl(RuntimeEnvironment.getApplication()).setCurrentPlayMedia(media);
		IStartAudioPlay start = (IStartAudioPlay) ImplerControl.getInstance().getImpl(MVPAudioPlayConstants.MVPAudioPlay, "IStartAudioPlay", null);
		start.startAudioPlayActivity(RuntimeEnvironment.getApplication(), from);
		// The start call was made on the application context, so the intent is taken from the
		// application's shadow and then run through a full setup().
		activity = Robolectric.buildActivity(AudioPlayActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// A null convertView makes the adapter build the description row afresh.
		describe = activity.getListView().getAdapter().getView(0, null, activity.getListView());
	}

	private void waitForComments() throws Exception {
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than one row means at least one comment has arrived after the description
				// row.
				return activity.getListView().getAdapter().getCount() > 1;
			}
		});
	}

	private String text(int id) {
		return ((TextView) describe.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return describe.findViewById(id).getVisibility();
	}

	private ListView moreList() {
		// The panel comes from getAudioRecommendView, not from the activity's main list.
		return (ListView) activity.getAudioRecommendView().findViewById(R.id.lv_video_recommend_view);
	}

	private String moreNames() {
		String names = "";
		for (int i = 0; i < moreList().getAdapter().getCount(); i++) {
			// Joins the names with single spaces, and trim drops the trailing one, so an empty
			// panel gives an empty string.
			names += ((CategoryStoryResponseDTO) moreList().getAdapter().getItem(i)).getName() + " ";
		}
		return names.trim();
	}

	/** A finger pull up at the more list's end; waits for the footer to close again. */
	private void pullMore(final PullToRefreshView refresh) throws Exception {
		// The pull has to start from the list's end. One second of looper time lets the selection
		// settle before the touch.
		moreList().setSelection(moreList().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		// Down at y 300 and up at y 100 make a 200-pixel upward drag, with the release 100 ms
		// after the press.
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 300, 0));
		refresh.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 100, 0));
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Child 2 of the refresh view is treated as the footer. It going GONE marks the
				// load as over, whether the load succeeded or failed.
				return refresh.getChildAt(2).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void fromRecommendShowsTheStoryItsCountsButtonsAndRecommendations() throws Exception {
		open(story("st-01"), AudioFrom.FROMRECMOND);
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty panel means the category's stories have loaded, so describe's counts
				// and its inline list are final.
				return moreList().getAdapter().getCount() > 0;
			}
		});
		assertEquals("小红帽", text(R.id.tv_video_title));
		assertEquals("小红帽的故事，讲给孩子听。", text(R.id.ctv_video_describe).trim());
		// The share, download, praise and collect counts, in that order, as st-01 carries them on
		// the server.
		assertEquals(Arrays.asList("0", "3", "5", "2"), Arrays.asList(text(R.id.tv_video_share), text(R.id.tv_video_download),
				text(R.id.tv_video_diancan), text(R.id.tv_video_shoucang)));
		for (int id : new int[] { R.id.ll_video_share, R.id.ll_video_download, R.id.ll_video_diancan, R.id.ll_video_shoucang }) {
			assertTrue(describe.findViewById(id).isEnabled());
		}
		// The category's five audio stories: three inline, all in the more panel.
		ViewGroup inline = (ViewGroup) describe.findViewById(R.id.ll_video_recommend_list);
		assertEquals(3, inline.getChildCount());
		assertEquals("龟兔赛跑", ((TextView) inline.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, visibility(R.id.ll_video_recommend));
		assertEquals(View.VISIBLE, visibility(R.id.ll_video_describe_more));
		// The panel lists all five stories of the category, starting with the story being played.
		assertEquals("小红帽 龟兔赛跑 白雪公主 狼来了 井底之蛙", moreNames());

		// Pulled up, the next page starts with 井底之蛙 itself: 16 more stories make 21, each once.
		for (int i = 0; i < 16; i++) {
			// Copies st-09 under a fresh Id and Name into the live server list, so only the server
			// side changes and the panel has to fetch them.
			JsonObject more = json("st-09");
			more.addProperty("Id", "st-m" + i);
			more.addProperty("Name", "新故事" + i);
			StubServer.data("story").getAsJsonArray("Stories").add(more);
		}
		final PullToRefreshView refresh = (PullToRefreshView) activity.getAudioRecommendView().findViewById(R.id.refresh_video_recommed);
		// Tapping "more" opens the panel whose list the pull then acts on.
		describe.findViewById(R.id.ll_video_describe_more).performClick();
		pullMore(refresh);
		assertEquals(21, moreList().getAdapter().getCount());
		assertTrue(moreNames().startsWith("小红帽 龟兔赛跑 白雪公主 狼来了 井底之蛙 新故事0 "));
		// The last page holds only the story it starts with: the list stays as it is.
		pullMore(refresh);
		assertEquals(21, moreList().getAdapter().getCount());
		// A page that adds nothing leaves both the list and the inline section shown.
		assertEquals(View.VISIBLE, moreList().getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.ll_video_recommend));
		// Offline, or with the server down, a pull ends all the same.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With a null active network the app sees no connection. The saved info is put back before
		// the server is stopped.
		shadowOf(cm).setActiveNetworkInfo(null);
		pullMore(refresh);
		shadowOf(cm).setActiveNetworkInfo(online);
		StubServer.stop();
		try {
			pullMore(refresh);
		} finally {
			// The finally block restarts the server even if the wait for the footer fails.
			StubServer.start();
		}
	}

	@Test
	public void fromCollectListsTheStoredAndTheServersCollectedStories() throws Exception {
		// st-05, converted from MediaDTO to CategoryStoryResponseDTO through JSON, stored locally
		// as collected by u-1001 before the screen opens.
		CategoryStoryResponseDTO stored = GsonUtil.parseMessage(GsonUtil.format(story("st-05")), CategoryStoryResponseDTO.class);
		new MyCollectStorysDBService(RuntimeEnvironment.getApplication()).insertMyCollectStorys("u-1001", Arrays.asList(stored));
		open(story("st-01"), AudioFrom.FROMCOLLECT);
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return moreList().getAdapter().getCount() > 0;
			}
		});
		assertEquals("白雪公主 三只小猪 龟兔赛跑", moreNames());
		// After the load, the local table for u-1001 also holds three stories, the same number the
		// panel shows.
		assertEquals(3, new MyCollectStorysDBService(activity).queryMyCollectStorys("u-1001", StoryUtil.MediaType.all).size());
		assertEquals(View.VISIBLE, visibility(R.id.ll_video_recommend));
	}

	@Test
	public void fromDownloadRequestsNoRecommendationsAndAStartedDownloadCounts() throws Exception {
		// A download row for st-01 with an unfinished file is stored before the screen opens.
		DownloadStoryDTO download = new DownloadStoryDTO();
		download.setId("st-01");
		download.setMediaUrl("files/story_sample.mp3");
		new DownloadDBService(RuntimeEnvironment.getApplication()).insertDownload(download, "unfinished.mp3");
		open(story("st-01"), AudioFrom.FROMDOWNLOAD);
		waitForComments();
		// The category cache's refresh is sent with the recommendations' request, which is not.
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !new CategoryStorysDBService(activity).queryCategoryStorys("u-1001", "cat-tales", "0", 0).isEmpty();
			}
		});
		int storyLists = 0;
		// A copy of the log is iterated, because the server may still be appending requests to it.
		for (String path : new ArrayList<String>(StubServer.requests)) {
			storyLists += path.endsWith("/GetStoryList") ? 1 : 0;
		}
		// Exactly one GetStoryList request: the cache refresh. None is made for recommendations.
		assertEquals(1, storyLists);
		assertEquals(View.GONE, visibility(R.id.ll_video_recommend));
		assertEquals(View.GONE, visibility(R.id.v_video_recommend_line));
		// With st-01 already in the download table the button is disabled, and the count stays the
		// story's own 3.
		assertFalse(describe.findViewById(R.id.ll_video_download).isEnabled());
		assertEquals("3", text(R.id.tv_video_download));
	}

	@Test
	public void aSingleRecommendationHidesTheListAndTheSection() throws Exception {
		JsonObject course = json("st-11");
		// Without its Text field, st-11 shows the fallback description.
		course.remove("Text");
		open(GsonUtil.parseMessage(course.toString(), MediaDTO.class), AudioFrom.FROMRECMOND);
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The more list going GONE shows that the answer with a single story has arrived.
				return moreList().getVisibility() == View.GONE;
			}
		});
		// The panel's back control is hidden as well.
		assertEquals(View.GONE, activity.getAudioRecommendView().findViewById(R.id.ll_video_recommend_back).getVisibility());
		assertEquals(View.GONE, visibility(R.id.ll_video_recommend));
		assertEquals("无音频简介", text(R.id.ctv_video_describe).trim());
		// A priced category that was not bought: praise, collect and download are shut.
		assertFalse(describe.findViewById(R.id.ll_video_diancan).isEnabled());
		assertFalse(describe.findViewById(R.id.ll_video_shoucang).isEnabled());
		assertFalse(describe.findViewById(R.id.ll_video_download).isEnabled());
	}

	@Test
	public void commentPraiseCollectDownloadAndShareWork() throws Exception {
		open(story("st-01"), AudioFrom.FROMRECMOND);
		waitForComments();
		// The send row opens the comment input. Its field and button belong to the activity, not
		// to describe.
		describe.findViewById(R.id.ll_video_commend_send).performClick();
		((EditText) activity.findViewById(R.id.comment_send_content)).setText("音频页的评论");
		activity.findViewById(R.id.comment_send_button).performClick();
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Row 1 is the first comment row, a TextView, rebuilt on each poll until it
				// carries the sent text.
				return ((TextView) activity.getListView().getAdapter().getView(1, null, activity.getListView())).getText().toString().contains("音频页的评论");
			}
		});
		// The text also reached the server data, so the comment was sent and not only shown on the
		// screen.
		assertTrue(StubServer.data("story").toString().contains("音频页的评论"));

		describe.findViewById(R.id.ll_video_diancan).performClick();
		describe.findViewById(R.id.ll_video_shoucang).performClick();
		// Praise goes from 5 to 6 and collect from 2 to 3 right away, with no wait, and then both
		// buttons lock.
		assertEquals("6", text(R.id.tv_video_diancan));
		assertEquals("3", text(R.id.tv_video_shoucang));
		assertFalse(describe.findViewById(R.id.ll_video_diancan).isEnabled());
		assertFalse(describe.findViewById(R.id.ll_video_shoucang).isEnabled());

		describe.findViewById(R.id.ll_video_download).performClick();
		describe.findViewById(R.id.ll_video_share).performClick();
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Download (3 to 4) and share (0 to 1) change only after the server replies, so
				// the wait polls until the screen and the first server story agree on all four
				// counts.
				String server = StubServer.data("story").getAsJsonArray("Stories").get(0).toString();
				return text(R.id.tv_video_download).equals("4") && text(R.id.tv_video_share).equals("1") && server.contains("\"PraiseCount\":6")
						&& server.contains("\"CollectCount\":3") && server.contains("\"DownloadCount\":4") && server.contains("\"ShareCount\":1");
			}
		});
		assertFalse(describe.findViewById(R.id.ll_video_download).isEnabled());

		// Signed out, the comment is not sent: the sending dialog closes with the error toast.
		ILoginService.getIntance().setLoginUser(null, null);
		((EditText) activity.findViewById(R.id.comment_send_content)).setText("未登录");
		// No wait follows: the toast and the closed dialog are already in place when performClick
		// returns.
		activity.findViewById(R.id.comment_send_button).performClick();
		assertEquals(activity.getString(R.string.comment_send_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aTappedStoryOfTheMorePanelReloadsTheScreenFromTheSameList() throws Exception {
		open(story("st-01"), AudioFrom.FROMCOLLECT);
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return moreList().getAdapter().getCount() > 0;
			}
		});
		// Clearing the log first means any GetReviewedStories seen later was sent by the reload,
		// not by the first opening.
		StubServer.requests.clear();
		moreList().getAdapter().getView(1, null, moreList()).performClick();
		// The title changes as soon as the tap runs. The reviewed-stories request follows
		// asynchronously.
		assertEquals("龟兔赛跑", text(R.id.tv_video_title));
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.requests.toString().contains("GetReviewedStories");
			}
		});
	}
}
