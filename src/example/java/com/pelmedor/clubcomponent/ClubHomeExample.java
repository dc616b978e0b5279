/*
 * Launches ClubActivity against the stub server and prints the title and the tab strip. It then
 * taps each tab and prints that page's club names, or "no clubs". Loading is asynchronous, so
 * every read is preceded by a loop that idles until the views it needs are filled or the no-data
 * view shows. The same adapter index is used for the tab and its pager page.
 */
package com.pelmedor.clubcomponent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmedor.clubcomponent.adapter.ClubViewPagerAdapter;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start: the stub server stands in for the SNS server, and Robolectric launches
 * ClubActivity with ClubApplication, as a launcher would. Prints the tabs and, tapping each tab,
 * the clubs of its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubHomeExample {

	@Test
	public void start() throws Exception {
		StubServer.start();
		ClubActivity activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
		// The scroll view's single child is the strip that holds one view per tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontalScrollView)).getChildAt(0);
		// Waits until tabs appear or the network no-data view shows; with neither, the loop keeps
		// idling.
		while (strip.getChildCount() == 0 && activity.findViewById(R.id.netnotdate).getVisibility() != View.VISIBLE) {
			idle();
		}
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			tabs.append(i == 0 ? "" : " | ").append(((TextView) strip.getChildAt(i)).getText());
		}
		System.out.println(((TextView) activity.findViewById(R.id.tv_title)).getText() + " tabs: " + tabs);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mainViewPager);
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Tapping the tab makes the pager create and load page i.
			strip.getChildAt(i).performClick();
			View page = null;
			ViewGroup grid = null;
			View noData = null;
			// Waits until page i exists and its grid either has children or shows the no-data
			// view; noData is read only once grid is set, so it is never null there.
			while (grid == null || (grid.getChildCount() == 0 && noData.getVisibility() != View.VISIBLE)) {
				idle();
				page = ((ClubViewPagerAdapter) pager.getAdapter()).getView(i);
				if (page != null) {
					grid = (ViewGroup) page.findViewById(R.id.roundGridview);
					noData = page.findViewById(R.id.ll_partnodata);
				}
			}
			StringBuilder clubs = new StringBuilder();
			for (int j = 0; j < grid.getChildCount(); j++) {
				clubs.append(j == 0 ? "" : ", ").append(((TextView) grid.getChildAt(j).findViewById(R.id.itemName)).getText());
			}
			System.out.println("[" + ((TextView) strip.getChildAt(i)).getText() + "] "
					+ (noData.getVisibility() == View.VISIBLE ? "no clubs" : clubs));
		}
		StubServer.stop();
	}

	/**
	 * Moves 100 ms of looper time, then sleeps 10 ms so background threads get real time too.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(10);
	}
}
