/*
 * Robolectric tests of CategoryStoryItem fed by NewsDataControlimpl, with StubServer serving the
 * data. setUp signs u-1001 in, initialises PublicComponentApp and waits until the authorisation
 * status of cat-member reads true, so that taps checking rights see a settled answer. json() wraps
 * a copied server story, with optional field overrides, as a string MediaInfo inside an object
 * that carries AppId. show() runs the data control and the item's three calls and keeps the row.
 * tap() clicks, idles the main looper and returns the next started intent, which is null when the
 * tap only toasted or did nothing.
 */
package com.ixririo.category.recommend.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixririo.audioplay.AudioPlayActivity;
import com.ixririo.audioplay.AudioPlayControl;
import com.ixririo.publiccomponent.PublicComponentApp;
import com.ixririo.publiccomponent.db.CategoryStorysDBService;
import com.ixririo.publiccomponent.rightsmanage.CategoryAuthManage;
import com.ixririo.publiccomponent.util.CacheRefreshManager;
import com.ixririo.publiccomponent.util.FileServicerType;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.ixririo.publiccomponent.util.UrlHelpers;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.util.GsonUtil;
import com.ixririo.videoplay.VideoPlayActivity;
import com.pelmedor.audioplayinterface.constants.AudioFrom;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * The category story item as a news list runs it: NewsDataControlimpl turns the story JSON into a
 * MediaDTO, CategoryStoryItem shows it and opens what a tap asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryStoryItemTest {
	/**
	 * An AppId different from this app's own, used to make rows show another app's icon and name.
	 */
	static final String OTHER_APP = "0f0e0d0c-0000-4000-8000-000000000001";
	private Activity activity;
	private View row;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		ILoginService.getIntance().setLoginUser("u-1001", "session-1");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PublicComponentApp().initApp(RuntimeEnvironment.getApplication(), null);
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CategoryAuthManage.getInstance(activity).getCategoryAuthStatus("cat-member");
			}
		});
		// Toasts raised during setup are cleared, so each test's latest-toast check sees only its
		// own.
		ShadowToast.reset();
	}

	/** The list's JSON of a story of stubs/data, with changes. */
	static String json(String appId, String storyId, String... changes) {
		JsonObject story = null;
		for (JsonElement e : StubServer.data("story").getAsJsonArray("Stories")) {
			if (storyId.equals(e.getAsJsonObject().get("Id").getAsString())) {
				story = e.getAsJsonObject().deepCopy();
			}
		}
		// Overrides are key and value pairs read two at a time. Every value is added as a JSON
		// string, MediaType included.
		for (int i = 0; i < changes.length; i += 2) {
			story.addProperty(changes[i], changes[i + 1]);
		}
		JsonObject item = new JsonObject();
		item.addProperty("AppId", appId);
		// MediaInfo holds the story as a JSON string nested in the item, not as an object.
		item.addProperty("MediaInfo", story.toString());
		return item.toString();
	}

	/** Does the news list's part: data control, then getView, setData and drawView. */
	private CategoryStoryItem show(String json) {
		// A fresh control per row; its getData result is what setData receives.
		NewsDataControlimpl control = new NewsDataControlimpl();
		control.setData(json);
		CategoryStoryItem item = new CategoryStoryItem(activity);
		row = item.getView(activity);
		item.setData(control.getData());
		item.drawView();
		return item;
	}

	private String text(int id) {
		TextView view = (TextView) row.findViewById(id);
		// A hidden view reads as (hidden), so one assertion checks both visibility and text.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	private Intent tap() {
		row.performClick();
		// Idling the main looper lets work posted by the click run before the intent is read.
		shadowOf(activity.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void dataControlMakesTheListItemAndKeepsItOnBadJson() {
		NewsDataControlimpl control = new NewsDataControlimpl();
		control.setData(json(OTHER_APP, "st-01"));
		MediaDTO media = (MediaDTO) control.getData();
		// The state type has no getter used here, so it is read from the serialised DTO's JSON.
		assertEquals(6, JsonParser.parseString(GsonUtil.format(media)).getAsJsonObject().get("aNewsStateType").getAsInt());
		assertEquals("cat-tales", media.getaNewsId());
		assertEquals(OTHER_APP, media.getAppId());
		assertEquals("小红帽", media.getName());

		control.setData("{\"AppId\": \"x\"");
		control.setData("{\"AppId\": \"x\"}");
		// A truncated JSON and an object without MediaInfo are both ignored: getData still returns
		// the very same MediaDTO instance.
		assertSame(media, control.getData());
	}

	@Test
	public void rowShowsNameDatePlaysAndAnotherAppsIconAndName() {
		show(json(OTHER_APP, "st-01", "AppIcon", "http://127.0.0.1/files/club_red.png", "AppName", "他校故事"));
		assertEquals("小红帽", text(R.id.tv_title));
		// The expected date is computed with the same pattern and the local time zone, so the
		// check holds in any zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700000000000L)), text(R.id.tv_time));
		assertEquals("播放100次", text(R.id.comment_count));
		assertEquals("他校故事", text(R.id.appname));
		assertEquals("http://127.0.0.1/files/club_red.png", ((SimpleDraweeView) row.findViewById(R.id.review)).getImageUri().toString());
		// st-01's relative cover path becomes a 160 by 160 thumbnail URL on the mvpPic file
		// server.
		assertEquals(UrlHelpers.getThumbImageUrl("cover/tale01.png", 160, 160, FileServicerType.mvpPic),
				((SimpleDraweeView) row.findViewById(R.id.tv_icon)).getImageUri().toString());

		show(json(AppSystem.getInstance().getAppId(), "st-02"));
		// This app's own AppId hides the app name, and st-02's absolute image URL is used as
		// given.
		assertEquals("(hidden)", text(R.id.appname));
		assertEquals("https://img.example.com/story/tale02.png", ((SimpleDraweeView) row.findViewById(R.id.tv_icon)).getImageUri().toString());
	}

	@Test
	public void tapOpensTheVideoScreenOrSaysWhyNot() {
		String appId = AppSystem.getInstance().getAppId();
		show(json(appId, "st-02"));
		Intent video = tap();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		// A video story opens the video screen with the recommendations hidden.
		assertEquals(true, video.getBooleanExtra(VideoPlayActivity.EXTRA_HIDE_RECOMMEND, false));

		show(json(appId, "st-02", "MediaType", "7"));
		// MediaType 7 starts nothing and only shows the not-support toast.
		assertNull(tap());
		assertEquals(activity.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		show(json(appId, "st-02", "MediaType", "2"));
		// MediaType 2 neither starts a screen nor shows a toast.
		assertNull(tap());
		assertNull(ShadowToast.getTextOfLatestToast());

		show(json(appId, "st-12"));
		assertNull(tap());
	}

	@Test
	public void tapOnAnAudioStoryOpensTheAudioScreenOnItWithinTheStoredPlaylist() throws Exception {
		final String appId = AppSystem.getInstance().getAppId();
		// Refreshes the cat-tales cache and waits for its five stories in default order, the
		// stored list that the audio screen is opened within.
		CacheRefreshManager.getInstance().refresh_CategoryStorys("cat-tales", appId);
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new CategoryStorysDBService(activity).queryCategoryStorys("u-1001", "cat-tales",
						StoryUtil.StorySortID.defaultOrder.value() + "", 0).size() == 5;
			}
		});
		show(json(appId, "st-03"));
		Intent audio = tap();
		assertEquals(AudioPlayActivity.class.getName(), audio.getComponent().getClassName());
		assertEquals(AudioFrom.FROMRECMOND, audio.getStringExtra(AudioPlayActivity.FROM_WHERE));
		// The current story is kept statically on AudioPlayControl, so it can be read without the
		// screen running.
		assertEquals("st-03", AudioPlayControl.getCurrentPlayMedia().getId());
		assertEquals(true, AudioPlayControl.getCurrentPlayMedia().isHideRecommend());
	}

	@Test
	public void aCategoryThatNeedsAuthorizationAsksForSignInOrRefuses() {
		// st-02 moved into cat-member. Signed in, the tap is refused with the no-authority toast;
		// signed out, it opens the login screen instead.
		String member = json(AppSystem.getInstance().getAppId(), "st-02", "CategoryId", "cat-member");
		show(member);
		assertNull(tap());
		assertEquals(activity.getString(R.string.no_authority_look), ShadowToast.getTextOfLatestToast());

		ILoginService.getIntance().setLoginUser(null, null);
		show(member);
		assertEquals(LoginActivity.class.getName(), tap().getComponent().getClassName());
	}
}
