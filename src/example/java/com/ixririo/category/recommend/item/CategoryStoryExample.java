/*
 * Draws five story rows through CategoryStoryItem and prints each row and what tapping it does.
 * Before any row is drawn, it signs a user in, initializes the public component and refreshes one
 * category's story cache, waiting until the stub server has seen two requests. Each row starts as
 * JSON with optional field overrides, goes through NewsDataControlimpl.setData and getData, and
 * then through getView, setData and drawView. After each tap, the test prints either the started
 * activity, the latest toast or "nothing opened".
 */
package com.ixririo.category.recommend.item;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixririo.publiccomponent.PublicComponentApp;
import com.ixririo.publiccomponent.util.CacheRefreshManager;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * Does the story list's part for the category story item: NewsDataControlimpl.setData on a story's
 * JSON, then CategoryStoryItem getView, setData, drawView and a tap; prints each row and what the
 * tap opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryStoryExample {

	@Test
	public void run() throws Exception {
		StubServer.start();
		ILoginService.getIntance().setLoginUser("u-1001", "session-1");
		final Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		new PublicComponentApp().initApp(RuntimeEnvironment.getApplication(), null);
		String me = AppSystem.getInstance().getAppId();
		// The refresh runs in the background; the wait below holds off the rows until the stub
		// server has logged at least two requests.
		CacheRefreshManager.getInstance().refresh_CategoryStorys("cat-tales", me);
		Robo.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return StubServer.requests.size() >= 2;
			}
		});
		// Each entry holds a label, an app id, a story id, then key and value pairs of overrides;
		// "st-03" with "MediaType","2" gives changes {"MediaType","2"}.
		String[][] stories = { { "an audio", me, "st-01" }, { "a video", me, "st-02" },
				{ "an image-text one", me, "st-03", "MediaType", "2" }, { "one of an unknown type", me, "st-04", "MediaType", "9" },
				{ "one of another app", "another-app", "st-05", "AppIcon", "http://127.0.0.1/icon.png", "AppName", "别的应用" } };
		for (String[] story : stories) {
			// Copies everything from index 3 onward; an entry with only three values gives an
			// empty array.
			String[] changes = new String[story.length - 3];
			System.arraycopy(story, 3, changes, 0, changes.length);
			NewsDataControlimpl control = new NewsDataControlimpl();
			control.setData(CategoryStoryItemTest.json(story[1], story[2], changes));
			CategoryStoryItem item = new CategoryStoryItem(list);
			View row = item.getView(list);
			item.setData(control.getData());
			item.drawView();
			System.out.println(story[0] + ": " + text(row, R.id.tv_title) + " | " + text(row, R.id.tv_time) + " | "
					+ text(row, R.id.comment_count) + " | app " + text(row, R.id.appname));
			// Clearing toasts first keeps a toast from an earlier row from being printed for this
			// one.
			ShadowToast.reset();
			row.performClick();
			// Runs work the click posted to the main looper before the started intent is read.
			shadowOf(list.getMainLooper()).idle();
			Intent opened = shadowOf(list).getNextStartedActivity();
			// With no intent, a toast is reported if one was shown; otherwise "nothing opened".
			System.out.println("  tap: " + (opened != null ? "opened " + opened.getComponent().getShortClassName()
					: ShadowToast.getTextOfLatestToast() != null ? "toast " + ShadowToast.getTextOfLatestToast() : "nothing opened"));
		}
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Hidden views print "-", so rows of different kinds stay comparable.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
	}
}
