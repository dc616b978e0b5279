/*
 * Drives VideoPlayActivity under Robolectric. Each test opens a story from the stub server's
 * "story" data through the registered IStartVideoPlayActivity and builds the activity from the
 * intent that call started. It then reads the details header, the comment rows and the slide-up
 * panels through the activity's views. setUp resets the server and its request log, keeps the
 * active network so tests can go offline and back, signs in u-1001, and waits for the category
 * rights fetched at start. Server effects are checked by reading StubServer.data and
 * StubServer.requests. Animations run by advancing the main looper's clock, and pulls are
 * synthetic touch events.
 */
package com.ixririo.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixririo.publiccomponent.comment.entity.CommentShwoDTO;
import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.db.CommentDBService;
import com.ixririo.publiccomponent.db.StoryDBService;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.rightsmanage.CategoryAuthManage;
import com.ixririo.publiccomponent.usermanage.UserManager;
import com.ixririo.videoplay.widget.VideoDescribeView;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.videoplayinterface.constants.MVPVideoPlayConstants;
import com.pelmedor.videoplayinterface.constants.VideoPlayMode;
import com.pelmedor.videoplayinterface.interfaces.IStartVideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import billing.BillingService;
import signin.SignInService;
import stubserver.StubServer;
import testsupport.Robo;

/**
 * The video play screen, opened as the category list opens it: through the registered
 * IStartVideoPlayActivity, on a story of the stub server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
	/**
	 * The application context, used to start the player and to resolve toast strings.
	 */
	private Context app;
	private VideoPlayActivity activity;
	private ConnectivityManager cm;
	/**
	 * The network that was active at setUp; setOnline(true) puts this same object back.
	 */
	private NetworkInfo network;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		// Cleared so assertions on requests see only those made during this test.
		StubServer.requests.clear();
		app = RuntimeEnvironment.getApplication();
		cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = cm.getActiveNetworkInfo();
		ILoginService.getIntance().setLoginUser("u-1001", "session");
		// The story component's start fetches the categories' rights.
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CategoryAuthManage.getInstance(app).getCategoryAuthStatus("cat-member");
			}
		});
	}

	/**
	 * Parses the server's own JSON for the id into a MediaDTO, the form the story list passes to
	 * the player. An unknown id throws with the id as message, so a wrong id fails at once.
	 */
	static MediaDTO story(String id) {
		for (JsonElement e : StubServer.data("story").getAsJsonArray("Stories")) {
			if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
				return GsonUtil.parseMessage(e.toString(), MediaDTO.class);
			}
		}
		throw new IllegalArgumentException(id);
	}

	/**
	 * Returns the live object inside the server's data, not a copy. Tests read counts the server
	 * has just updated from it, and must deepCopy before editing. Returns null for an unknown id.
	 */
	static JsonObject serverStory(String id) {
		for (JsonElement e : StubServer.data("story").getAsJsonArray("Stories")) {
			if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Starts the player as the list does, in COMBINE mode. It takes the intent just started from
	 * the application's shadow and builds and resumes the activity from it, so the extras are
	 * exactly those the starter wrote. Each call replaces activity.
	 */
	private void open(MediaDTO media) throws Exception {
		IStartVideoPlayActivity start = (IStartVideoPlayActivity) ImplerControl.getInstance()
				.getImpl(MVPVideoPlayConstants.MVPVideoPlay, "IStartVideoPlayActivity", null);
		start.startVideoPlayActivity(app, media, VideoPlayMode.COMBINE);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
	}

	/** The story's details, the comment list's header. */
	private View describe() {
		// Header 0 of the comment list, asked for on every call so it reflects the current state
		// after clicks and refreshes.
		ListView list = activity.getListView();
		return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
	}

	private String text(int id) {
		return ((TextView) describe().findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		// Gives the resource id the background drawable was created from, which lets icons be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) describe().findViewById(id)).getBackground()).getCreatedFromResId();
	}

	/** The names of the inline recommendations. */
	private List<String> inline() {
		// Each child of the inline list is a TextView holding one story name.
		ViewGroup list = (ViewGroup) describe().findViewById(R.id.ll_video_recommend_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return names;
	}

	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Assumes every row view of the adapter is a TextView.
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	/** The comment rows, without their replies. */
	private List<String> comments() {
		ListView list = activity.getListView();
		List<String> rows = new ArrayList<String>();
		// Starts after the header views and keeps only items with info type 0; rows of other types
		// are skipped.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (((CommentShwoDTO) list.getAdapter().getItem(i)).getInfoType() == 0) {
				rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			}
		}
		return rows;
	}

	private void waitFor(Callable<Boolean> condition) throws Exception {
		Robo.waitFor(condition);
	}

	private void waitForComments(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments().size() == count;
			}
		});
	}

	private void waitForToast(final int res) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getString(res).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Lets the panels' slide animations run to their end. */
	private void slide() {
		// Advances the main looper's clock by one second, so every posted animation step due in
		// that time runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger pull on a PullToRefreshView's list: down (dy > 0) at its top or up at its end. */
	private void pull(PullToRefreshView view, int dy) {
		// Child 1 is taken as the list; child 2 is watched elsewhere as the loading footer.
		ListView content = (ListView) view.getChildAt(1);
		// Moves to the first row for a downward pull or the last for an upward one, the edge where
		// a pull counts.
		content.setSelection(dy > 0 ? 0 : content.getCount() - 1);
		slide();
		// Finger down at y 300, then up at 300 + dy a tenth of a second later: dy -200 is an
		// upward pull of 200 pixels.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 300, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 300 + dy, 0));
	}

	private void setOnline(boolean online) {
		// A null active network is what the app sees as offline.
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	@Test
	public void aStoryOpensWithItsDetailsCountsButtonsAndRecommendations() throws Exception {
		MediaDTO media = story("st-02");
		media.setHasCollected(true); // as the story list gives it for u-1001
		open(media);
		// Title, description and counts come from st-02's entry in the server data; the
		// description is shown with an eight-space indent.
		assertEquals("三只小猪", text(R.id.tv_video_title));
		assertEquals("        三只小猪的故事，讲给孩子听。", text(R.id.ctv_video_describe));
		assertEquals("1", text(R.id.tv_video_share));
		assertEquals("4", text(R.id.tv_video_download));
		assertEquals("6", text(R.id.tv_video_diancan));
		assertEquals("3", text(R.id.tv_video_shoucang));
		// A collected story shows the selected collect icon and can't be collected again, while
		// praise stays enabled.
		assertFalse(describe().findViewById(R.id.ll_video_shoucang).isEnabled());
		assertEquals(R.drawable.collection_selected, icon(R.id.iv_video_shoucang));
		assertTrue(describe().findViewById(R.id.ll_video_diancan).isEnabled());
		assertEquals(R.drawable.praise, icon(R.id.iv_video_diancan));
		assertEquals(R.drawable.download, icon(R.id.iv_video_download));
		// Five video stories in the category: three inline and the more entry.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return describe().findViewById(R.id.ll_video_recommend).getVisibility() == View.VISIBLE;
			}
		});
		// The inline names include the story being played.
		assertEquals("[三只小猪, 丑小鸭, 卖火柴的小女孩]", inline().toString());
		assertEquals(View.VISIBLE, describe().findViewById(R.id.ll_video_describe_more).getVisibility());
		// Declared in a layout, the details view inflates before it has a story.
		assertTrue(new VideoDescribeView(activity, Robolectric.buildAttributeSet().build()).findViewById(R.id.tv_video_title) != null);
	}

	@Test
	public void aStoryWithoutTextOrShownRecommendationsGetsThePlaceholderAndNoList() throws Exception {
		// Copied so that removing Text doesn't alter the server's data for other tests.
		JsonObject json = serverStory("st-04").deepCopy();
		json.remove("Text");
		MediaDTO media = GsonUtil.parseMessage(json.toString(), MediaDTO.class);
		media.setHideRecommend(true);
		open(media);
		// The comment request shows the screen has done its loading, so the absence of
		// GetStoryList below is meaningful.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.requests.toString().contains("GetStoryCommentList");
			}
		});
		// With no Text, the placeholder is shown with the same indent as a real description.
		assertEquals("        暂无简介", text(R.id.ctv_video_describe));
		assertFalse(StubServer.requests.toString().contains("GetStoryList"));
		assertEquals(View.GONE, describe().findViewById(R.id.ll_video_recommend).getVisibility());
	}

	/** Whether praise, collect and download may be pressed, as their icons show. */
	private boolean operable() {
		// Praise, collect and download must agree with each other, and the download icon must show
		// selected exactly when they are off; the shared state is returned.
		boolean enabled = describe().findViewById(R.id.ll_video_diancan).isEnabled();
		assertEquals(enabled, describe().findViewById(R.id.ll_video_shoucang).isEnabled());
		assertEquals(enabled, describe().findViewById(R.id.ll_video_download).isEnabled());
		assertEquals(enabled ? R.drawable.download : R.drawable.download_selected, icon(R.id.iv_video_download));
		return enabled;
	}

	@Test
	public void aLockedAnAuthorizedOrAnUnpaidCategoryDisablesTheButtons() throws Exception {
		// A buyer of its own: the purchase stays with the billing stand-in for the rest of the run.
		ILoginService.getIntance().setLoginUser("u-video-buyer", "session");
		// Three stories whose categories each keep the buttons off for this user.
		open(story("st-31"));
		assertFalse(operable());
		open(story("st-21"));
		assertFalse(operable());
		open(story("st-12"));
		assertFalse(operable());
		// Share is off as well for st-12 before the purchase.
		assertFalse(describe().findViewById(R.id.ll_video_share).isEnabled());
		BillingService.getInstance().recordPurchase("u-video-buyer", "cat-course");
		// After the purchase of cat-course, reopening st-12 turns all four buttons on.
		open(story("st-12"));
		assertTrue(operable());
		assertTrue(describe().findViewById(R.id.ll_video_share).isEnabled());
	}

	@Test
	public void commentsShowTheServersThenPullNewerAndOlderAndOfflineTheCachedOnes() throws Exception {
		// A comment stored locally under an id the server doesn't have.
		StoryComment cached = new StoryComment();
		cached.setCommentId("cm-gone");
		cached.setStoryId("st-01");
		cached.setCommentContent("服务器上已删除");
		cached.setCommentTime("/Date(1600000000000)/");
		new CommentDBService(app).insertComment("u-1001", cached);
		open(story("st-01"));
		// The first page holds 20 comments, and the server's list replaces the cached one.
		waitForComments(20);
		assertTrue(comments().get(0).endsWith("画面很漂亮（23）"));
		assertFalse(comments().toString().contains("服务器上已删除"));

		PullToRefreshView refresh = (PullToRefreshView) activity.getRefreshView();
		// An upward pull loads the older comments: 20 + 3 = 23.
		pull(refresh, -200);
		waitForComments(23);
		// A second upward pull finds nothing older, so the no-more toast appears.
		pull(refresh, -200);
		waitForToast(R.string.comment_no_more);
		pull(refresh, 200);
		waitForToast(R.string.comment_no_new);

		// A copy of an existing server comment with a new id, new text and the current time, so it
		// sorts newest.
		JsonObject added = StubServer.data("story").getAsJsonArray("Comments").get(1).getAsJsonObject().deepCopy();
		added.addProperty("CommentId", "cm-new");
		added.addProperty("CommentContent", "又听了一遍");
		added.addProperty("CommentTime", "/Date(" + System.currentTimeMillis() + ")/");
		StubServer.data("story").getAsJsonArray("Comments").add(added);
		// A downward pull now finds it and puts it on top: 24 rows.
		pull(refresh, 200);
		waitForComments(24);
		assertTrue(comments().get(0).endsWith("又听了一遍"));

		setOnline(false);
		// Offline, opening shows the network toast and the 24 comments stored during the online
		// pulls, newest still first.
		open(story("st-01"));
		assertEquals(app.getString(R.string.errcode_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(24, comments().size());
		assertTrue(comments().get(0).endsWith("又听了一遍"));
	}

	@Test
	public void aSwitchedStoryShowsOnlyItsOwnCommentsAndKeepsItsStoredOnes() throws Exception {
		open(story("st-02"));
		waitForComments(3);
		StubServer.requests.clear();
		// Both refreshVideo calls run while this thread holds the StubServer class lock, so the
		// late st-01 reply can only come after the screen has moved on.
		synchronized (StubServer.class) {
			// st-01's comments are asked for and held back while the screen moves on to st-02 offline.
			activity.refreshVideo(GsonUtil.parseMessage(serverStory("st-01").toString(), CategoryStoryResponseDTO.class));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return StubServer.requests.toString().contains("GetStoryCommentList");
				}
			});
			setOnline(false);
			activity.refreshVideo(GsonUtil.parseMessage(serverStory("st-02").toString(), CategoryStoryResponseDTO.class));
		}
		// Leaves time for the held st-01 reply to arrive and runs what it posted; the screen must
		// still show st-02's three comments and keep its three stored rows.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, comments().size());
		assertEquals(3, new CommentDBService(app).queryComments("st-02").size());
		// A story with nothing stored shows no comments, not those of the one before.
		activity.refreshVideo(GsonUtil.parseMessage(serverStory("st-04").toString(), CategoryStoryResponseDTO.class));
		// Still offline, st-04 has nothing stored, so the list is empty.
		assertEquals(0, comments().size());
	}

	/** Opens the comment panel from the details and sends the text. */
	private void send(String text) {
		// The send entry in the details opens the comment panel, which must finish sliding in
		// before its input is used.
		describe().findViewById(R.id.ll_video_commend_send).performClick();
		slide();
		((EditText) activity.findViewById(R.id.comment_send_content)).setText(text);
		activity.findViewById(R.id.comment_send_button).performClick();
	}

	@Test
	public void aSentCommentIsStoredCountedAndShownOnTopUnderTheNameOfWhoJustSignedIn() throws Exception {
		JsonObject profile = new JsonObject();
		// The first element of signIn's result is used as the profile id, so the profile added to
		// Users belongs to the account that signs in below.
		profile.addProperty("Id", SignInService.signIn("测试员")[0]);
		profile.addProperty("NickName", "测试员");
		profile.addProperty("HeadPicUrl", "head/u1004.png");
		StubServer.data("story").getAsJsonArray("Users").add(profile);
		StubServer.requests.clear();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("测试员");
		login.findViewById(R.id.bt_login).performClick();
		// The profile is asked for at sign-in, before the comment needs it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.requests.toString().contains("GetUserInfo");
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "测试员".equals(UserManager.getInstance().getUserInfo().getmNickName());
			}
		});
		open(story("st-02"));
		waitForComments(3);
		// The story row must be stored before sending, because the count checked later is read
		// from it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new StoryDBService(app).queryStory("st-02") != null;
			}
		});
		send("我也喜欢");
		// The comment panel stays visible while the comment is being sent.
		assertEquals(View.VISIBLE, activity.getVideoCommendView().getVisibility());
		waitForComments(4);
		assertEquals(app.getString(R.string.comment_send_success), ShadowToast.getTextOfLatestToast());
		// The new row starts with the nickname fetched at sign-in followed by two spaces.
		assertTrue(comments().get(0).startsWith("测试员  "));
		assertTrue(comments().get(0).endsWith("我也喜欢"));
		assertEquals("我也喜欢", new CommentDBService(app).queryComments("st-02").get(0).getCommentContent());
		// The stored comment count rises from 3 to 4.
		assertEquals(4, new StoryDBService(app).queryStory("st-02").getCommentCount());
		slide();
		assertEquals(View.GONE, activity.getVideoCommendView().getVisibility());
		int stored = 0;
		for (JsonElement e : StubServer.data("story").getAsJsonArray("Comments")) {
			if ("我也喜欢".equals(e.getAsJsonObject().get("CommentContent").getAsString())) {
				stored++;
			}
		}
		// Exactly one matching comment on the server: the text was sent once.
		assertEquals(1, stored);
	}

	@Test
	public void aCommentFailsWithAToastOfflineWithAnotherAndSignedOutIsNotSent() throws Exception {
		open(story("st-02"));
		waitForComments(3);
		StubServer.stop();
		try {
			send("发不出去");
			// With the server stopped, sending ends with the send-error toast.
			waitForToast(R.string.comment_send_error);
		} finally {
			StubServer.start();
		}
		setOnline(false);
		send("离线");
		// Offline, the network toast appears at once, without waiting.
		assertEquals(app.getString(R.string.errcode_network_unavailable), ShadowToast.getTextOfLatestToast());
		setOnline(true);
		// Signed out, the send must make no CreateComment request, leave the list at three, show
		// the send-error toast and leave no dialog showing.
		ILoginService.getIntance().setLoginUser(null, null);
		StubServer.requests.clear();
		send("未登录");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(StubServer.requests.toString().contains("CreateComment"));
		assertEquals(3, comments().size());
		assertEquals(app.getString(R.string.comment_send_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void praiseAndCollectAreSentWithThePriorCountShownAndKept() throws Exception {
		open(story("st-04"));
		describe().findViewById(R.id.ll_video_diancan).performClick();
		describe().findViewById(R.id.ll_video_shoucang).performClick();
		// The raised counts and selected icons show right after the clicks, and praise is then
		// disabled.
		assertEquals("9", text(R.id.tv_video_diancan));
		assertEquals("6", text(R.id.tv_video_shoucang));
		assertEquals(R.drawable.praise_selected, icon(R.id.iv_video_diancan));
		assertEquals(R.drawable.collection_selected, icon(R.id.iv_video_shoucang));
		assertFalse(describe().findViewById(R.id.ll_video_diancan).isEnabled());
		// Both counts are sent; the server's values must reach the same 9 and 6.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return serverStory("st-04").get("PraiseCount").getAsInt() == 9 && serverStory("st-04").get("CollectCount").getAsInt() == 6;
			}
		});
		// The local state keeps them when the story opens again.
		open(story("st-04"));
		assertEquals("9", text(R.id.tv_video_diancan));
		assertEquals(R.drawable.praise_selected, icon(R.id.iv_video_diancan));
		assertEquals("6", text(R.id.tv_video_shoucang));
		assertFalse(describe().findViewById(R.id.ll_video_shoucang).isEnabled());

		// Offline, a praise shows the network toast and changes nothing: the count stays at 10 and
		// the icon stays unselected.
		open(story("st-06"));
		setOnline(false);
		describe().findViewById(R.id.ll_video_diancan).performClick();
		assertEquals(app.getString(R.string.errcode_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals("10", text(R.id.tv_video_diancan));
		assertEquals(R.drawable.praise, icon(R.id.iv_video_diancan));
	}

	@Test
	public void aDownloadSavesTheMediaFileAndCountsIt() throws Exception {
		open(story("st-04"));
		describe().findViewById(R.id.ll_video_download).performClick();
		// The count updates once the download has finished.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "7".equals(text(R.id.tv_video_download));
			}
		});
		assertEquals(R.drawable.download_selected, icon(R.id.iv_video_download));
		assertEquals(7, serverStory("st-04").get("DownloadCount").getAsInt());
		// Saved under the app directory's Download folder as the story id, an underscore and the
		// media file's name.
		java.io.File file = new java.io.File(AppSystem.getInstance().getAppDirPath() + "Download/st-04_story_sample.mp4");
		assertTrue(file.length() > 0);
	}

	@Test
	public void aShareOffersTheStoryAndShowsTheNewCount() throws Exception {
		open(story("st-04"));
		describe().findViewById(R.id.ll_video_share).performClick();
		// Sharing goes through a chooser whose inner intent carries the story's name and its file
		// address.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("丑小鸭 " + AddressConfig.getInstance().getAddress("FileServerAddress") + "files/story_sample.mp4", share.getStringExtra(Intent.EXTRA_TEXT));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "4".equals(text(R.id.tv_video_share));
			}
		});
		// The share count rises to 4 on screen and on the server.
		assertEquals(4, serverStory("st-04").get("ShareCount").getAsInt());
	}

	@Test
	public void theMoreListSlidesUpPagesAndATappedStoryReloadsTheScreen() throws Exception {
		// 21 video stories in the category: a page of 20, then one that starts with the 20th.
		for (int i = 0; i < 16; i++) {
			// Sixteen copies of st-10 with new ids and names, added to the server data.
			JsonObject more = serverStory("st-10").deepCopy();
			more.addProperty("Id", "st-m" + i);
			more.addProperty("Name", "新故事" + i);
			StubServer.data("story").getAsJsonArray("Stories").add(more);
		}
		open(story("st-02"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return describe().findViewById(R.id.ll_video_describe_more).getVisibility() == View.VISIBLE;
			}
		});
		describe().findViewById(R.id.ll_video_describe_more).performClick();
		slide();
		View panel = activity.getVideoRecommendView();
		assertEquals(View.VISIBLE, panel.getVisibility());
		final ListView list = (ListView) panel.findViewById(R.id.lv_video_recommend_view);
		// The panel's first page holds 20 rows.
		assertEquals(20, rows(list).size());
		final PullToRefreshView refresh = (PullToRefreshView) panel.findViewById(R.id.refresh_video_recommed);
		// Each upward pull must end with the footer hidden and 21 rows; the second pull must not
		// duplicate the last story.
		for (int pulls = 0; pulls < 2; pulls++) {
			pull(refresh, -200);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return refresh.getChildAt(2).getVisibility() == View.GONE;
				}
			});
			assertEquals(21, rows(list).size());
		}
		assertEquals("新故事15", rows(list).get(20));
		// No name appears twice among the 21 rows.
		assertEquals(21, new java.util.HashSet<String>(rows(list)).size());
		// Offline, or with the server down, a pull ends all the same.
		setOnline(false);
		pull(refresh, -200);
		// Offline, the pull ends at once, so the footer is checked without waiting.
		assertEquals(View.GONE, refresh.getChildAt(2).getVisibility());
		setOnline(true);
		StubServer.stop();
		try {
			// With the server down, the pull ends after the failed request.
			pull(refresh, -200);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return refresh.getChildAt(2).getVisibility() == View.GONE;
				}
			});
		} finally {
			StubServer.start();
		}

		// Tapping row 1 reloads the screen with that story: new title and praise count, no
		// comments, and the inline list for its category.
		list.getAdapter().getView(1, null, list).performClick();
		slide();
		assertEquals("丑小鸭", text(R.id.tv_video_title));
		assertEquals("8", text(R.id.tv_video_diancan));
		waitForComments(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "[三只小猪, 丑小鸭, 卖火柴的小女孩]".equals(inline().toString());
			}
		});
	}

	@Test
	public void ratioLayoutSizesItsChildByItsRatio() {
		org.robolectric.android.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
		attrs.addAttribute(R.attr.ratio, "2.0");
		// The ratio attribute 2.0 makes height equal to width divided by 2.
		com.ixririo.videoplay.widget.RatioLayout layout = new com.ixririo.videoplay.widget.RatioLayout(app, attrs.build());
		View child = new View(app);
		layout.addView(child);
		layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
		// 400 exactly wide gives 200 high, within the 1000 limit, and the child is measured at
		// exactly 400 by 200.
		assertEquals(200, layout.getMeasuredHeight());
		assertEquals(200, child.getMeasuredHeight());
		assertEquals(400, child.getMeasuredWidth());
		// In a list or a scroll view the height is left open: the ratio still holds.
		layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// With an UNSPECIFIED height the layout still derives 200 from the width.
		assertEquals(200, layout.getMeasuredHeight());
	}
}
