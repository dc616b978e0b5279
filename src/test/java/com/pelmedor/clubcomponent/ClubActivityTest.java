/*
 * Opens ClubActivity under Robolectric against the local stub server and checks tabs, grids,
 * pull-to-refresh, the retry view and club clicks through the real view tree. setUp resets the
 * stub's data and request log, empties both local tables and zeroes both sync times, so every open
 * starts with nothing cached unless a test opens the screen twice. The helpers read the screen
 * back as strings: tabs() stars the selected tab, and grid() lists a page's club names or returns
 * "none". settle() runs the main looper while background requests finish, and sns() shows which
 * requests reached the SNS service.
 */
package com.pelmedor.clubcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.image.ImageLoader;
import com.pelmedor.clubcomponent.adapter.ClubViewPagerAdapter;
import com.pelmedor.clubcomponent.controller.db.CategoryListDBHelper;
import com.pelmedor.clubcomponent.controller.utils.ClubSyncUtil;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The club home screen, ClubActivity, as the app starts it, against the stub SNS server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubActivityTest {
	private ClubActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		StubServer.requests.clear();
		// Empty tables and sync times of 0 make the next open fetch both lists in full rather than
		// only the changes.
		CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).deleteCategoryList();
		CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).deleteAssociations();
		ClubSyncUtil.getInstance().setSyncCategoryTime(0);
		ClubSyncUtil.getInstance().setSyncAssociationTime(0);
	}

	/** The SNS requests that the stub server answered, in order. */
	public static List<String> sns() {
		List<String> sns = new ArrayList<String>();
		// The loop walks a copy of the request log taken at this moment, so requests recorded
		// while it filters do not change the list being read.
		for (String path : new ArrayList<String>(StubServer.requests)) {
			if (path.contains(".SNS.")) {
				sns.add(path);
			}
		}
		return sns;
	}

	interface Condition {
		boolean holds();
	}

	/** Runs the main looper, its clock going on, until the condition holds. */
	static void settle(Condition condition) throws Exception {
		// The limit is 10 seconds of wall-clock time, not looper time, because the requests run on
		// real threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each round moves the looper clock on 100 ms and then sleeps 10 ms of real time, so
			// network threads can post their results between rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// After the condition holds, another 600 ms of looper time runs, so work posted with a
		// delay after the result also finishes before the test asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private ClubActivity open() throws Exception {
		activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
		return activity;
	}

	/** Opens the screen with nothing cached and waits for both syncs of the first open. */
	private void openFresh() throws Exception {
		open();
		settle(new Condition() {
			public boolean holds() {
				// The first open is done only when four SNS requests have been answered and page
				// 0's pull-down header has closed again.
				return sns().size() == 4 && !header(0);
			}
		});
	}

	private String tabs() {
		// The tab strip is the first child of the horizontal scroll view, and each of its children
		// is a TextView.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontalScrollView)).getChildAt(0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView tab = (TextView) strip.getChildAt(i);
			// For example, "*全部 体育 文艺 学术" means the first tab is the selected one.
			sb.append(tab.isSelected() ? "*" : "").append(tab.getText()).append(" ");
		}
		return sb.toString().trim();
	}

	private View tab(int index) {
		return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontalScrollView)).getChildAt(0)).getChildAt(index);
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.mainViewPager);
	}

	private View page(int index) {
		// getView can return null for a page that has not been built yet, which is why grid() and
		// header() check for null first.
		return ((ClubViewPagerAdapter) pager().getAdapter()).getView(index);
	}

	private GridView gridView(int index) {
		return (GridView) page(index).findViewById(R.id.roundGridview);
	}

	private String grid(int index) {
		// "none" covers three cases: there is no adapter, the page is not built, or its grid is
		// hidden, as on a category without clubs.
		if (pager().getAdapter() == null || page(index) == null || gridView(index).getVisibility() != View.VISIBLE) {
			return "none";
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < gridView(index).getChildCount(); i++) {
			// Names are read from the grid's child views, so only cells that have actually been
			// laid out are counted.
			names.add(((TextView) gridView(index).getChildAt(i).findViewById(R.id.itemName)).getText().toString());
		}
		return names.toString();
	}

	private PullToRefreshView refreshView(int index) {
		return (PullToRefreshView) page(index).findViewById(R.id.home_main_pull_refresh_view);
	}

	/** Whether the page's pull-down header shows. */
	private boolean header(int index) {
		// The first child of the pull-to-refresh view is its header. While the header is visible,
		// the refresh has not ended.
		return page(index) != null && refreshView(index).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	private View club(String name) {
		for (int i = 0; i < gridView(0).getChildCount(); i++) {
			View cell = gridView(0).getChildAt(i);
			if (name.equals(((TextView) cell.findViewById(R.id.itemName)).getText().toString())) {
				return cell;
			}
		}
		// An unknown club name fails the test, with the name as the message.
		throw new AssertionError(name);
	}

	private static JsonObject entry(String list, int index) {
		// This returns the live object inside the stub's data, so changing it changes what the
		// stub answers on the next request.
		return StubServer.data("sns").getAsJsonArray(list).get(index).getAsJsonObject();
	}

	@Test
	public void firstOpenFetchesBothListsAndShowsTabsAndTheAllGrid() throws Exception {
		openFresh();
		// The two list requests run in parallel, so either one may arrive first.
		assertTrue(sns().get(0).endsWith("GetCategoryList") || sns().get(1).endsWith("GetCategoryList"));
		assertTrue(sns().get(0).endsWith("GetAssociations") || sns().get(1).endsWith("GetAssociations"));
		assertEquals("*全部 体育 文艺 学术", tabs());
		assertEquals("[合唱团, 话剧社, 篮球队, 足球队]", grid(0));
		// the fourth column has no divider on its right
		assertEquals(View.VISIBLE, gridView(0).getChildAt(2).findViewById(R.id.line_vertical).getVisibility());
		assertEquals(View.GONE, gridView(0).getChildAt(3).findViewById(R.id.line_vertical).getVisibility());
	}

	@Test
	public void categoriesWithoutClubsStillShowTheirTabsAndEndTheRefresh() throws Exception {
		JsonArray associations = StubServer.data("sns").getAsJsonArray("associations");
		// The stub's club list is emptied in place, so the next answer has categories but no
		// clubs.
		while (associations.size() > 0) {
			associations.remove(0);
		}
		openFresh();
		assertEquals("*全部 体育 文艺 学术", tabs());
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.ll_partnodata).getVisibility());
	}

	@Test
	public void openWithCacheShowsItAtOnceThenMergesTheServersChanges() throws Exception {
		openFresh();
		// Finishing the activity keeps the tables and the sync times, so the second open starts
		// from the cache.
		activity.finish();
		int before = sns().size();
		JsonArray categories = StubServer.data("sns").getAsJsonArray("categories");
		// The new category copies entry 2 and then gets its own id, a name and Order 0, which puts
		// it right after 全部. Its ModifiedTime is later than the first sync, so the next sync
		// returns it.
		JsonObject gongyi = entry("categories", 2).deepCopy();
		gongyi.addProperty("Id", "c1000000-0000-4000-8000-000000000009");
		gongyi.addProperty("Name", "公益");
		gongyi.addProperty("Order", 0);
		gongyi.addProperty("ModifiedTime", 1700009000000L);
		categories.add(gongyi);
		// Entry 2 is marked invalid; after the merge its tab (学术) is gone.
		entry("categories", 2).addProperty("IsValid", false);
		entry("categories", 2).addProperty("ModifiedTime", 1700009000000L);
		// Club 0 is renamed and club 1 is invalidated, so after the merge the 文艺 page shows only
		// 合唱队.
		entry("associations", 0).addProperty("Name", "合唱队");
		entry("associations", 0).addProperty("ModifiedTime", 1700009000000L);
		entry("associations", 1).addProperty("IsValid", false);
		entry("associations", 1).addProperty("ModifiedTime", 1700009000000L);

		// Only create() runs here: the cached tabs must already show, and the unchanged request
		// count proves that no sync has started yet.
		ActivityController<ClubActivity> controller = Robolectric.buildActivity(ClubActivity.class).create();
		activity = controller.get();
		assertEquals("*全部 体育 文艺 学术", tabs());
		assertEquals(before, sns().size());
		// 文艺 is selected before the sync. When 公益 is inserted ahead of it, the selection moves
		// with the category from page 2 to page 3.
		tab(2).performClick();
		controller.start().resume().visible();
		settle(new Condition() {
			public boolean holds() {
				return tabs().contains("公益");
			}
		});
		assertEquals("全部 公益 体育 *文艺", tabs());
		assertEquals(3, pager().getCurrentItem());
		assertEquals("[合唱队]", grid(3));
	}

	@Test
	public void pullToRefreshOfflineStopsAndOnlineLabelsAndSyncs() throws Exception {
		openFresh();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the refresh ends at once with a toast and sends no request. The
		// network is put back right after, for the online half of the test.
		shadowOf(cm).setActiveNetworkInfo(null);
		refreshView(0).headerRefreshing();
		shadowOf(cm).setActiveNetworkInfo(online);
		assertEquals("当前网络连接不可用", ShadowToast.getTextOfLatestToast());
		assertFalse(header(0));
		assertEquals(4, sns().size());

		// Online, the header shows a label that starts with the last update time, and the refresh
		// sends two more SNS requests, six in all.
		refreshView(0).headerRefreshing();
		TextView label = (TextView) ((ViewGroup) refreshView(0).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertTrue(label.getText().toString().startsWith("最近更新："));
		settle(new Condition() {
			public boolean holds() {
				return sns().size() == 6 && !header(0);
			}
		});
	}

	@Test
	public void tabsAndSwipesLoadTheirGridsAndAnEmptyCategoryRefreshesOnTap() throws Exception {
		openFresh();
		tab(1).performClick();
		settle(new Condition() {
			public boolean holds() {
				return grid(1).equals("[篮球队, 足球队]");
			}
		});
		assertEquals("全部 *体育 文艺 学术", tabs());
		// Swiping the pager, not only tapping a tab, must also load that page's grid and move the
		// tab selection.
		pager().setCurrentItem(2);
		settle(new Condition() {
			public boolean holds() {
				return grid(2).equals("[合唱团, 话剧社]");
			}
		});
		assertEquals("全部 体育 *文艺 学术", tabs());

		// Category 3 has no clubs in the stub data, so its page shows the no-data view and grid(3)
		// returns "none".
		tab(3).performClick();
		settle(new Condition() {
			public boolean holds() {
				return page(3) != null && page(3).findViewById(R.id.ll_partnodata).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("none", grid(3));
		// Tapping the no-data view shows the loading view and starts a fresh sync of two requests.
		page(3).findViewById(R.id.ll_partnodata).performClick();
		assertEquals(View.VISIBLE, page(3).findViewById(R.id.vpItemLoading).getVisibility());
		settle(new Condition() {
			public boolean holds() {
				return sns().size() == 6;
			}
		});
	}

	@Test
	public void unreachableServerWithNothingCachedShowsTheRetryView() throws Exception {
		// With the server down and nothing cached, the screen shows netnotdate and hides the tab
		// strip. The finally block starts the server again so the retry below, and later tests,
		// can reach it.
		StubServer.stop();
		try {
			open();
			settle(new Condition() {
				public boolean holds() {
					return activity.findViewById(R.id.netnotdate).getVisibility() == View.VISIBLE;
				}
			});
			assertEquals(View.GONE, activity.findViewById(R.id.horizontalScrollView).getVisibility());
		} finally {
			StubServer.start();
		}
		// Tapping the retry view once the server is back fetches both lists and hides the retry
		// view.
		activity.findViewById(R.id.netnotdate).performClick();
		settle(new Condition() {
			public boolean holds() {
				return activity.findViewById(R.id.netnotdate).getVisibility() == View.GONE && grid(0).contains("合唱团");
			}
		});
		assertEquals("*全部 体育 文艺 学术", tabs());
	}

	@Test
	public void aClubWithAPartGoesToTheTemplateAndOneWithoutSaysSo() throws Exception {
		openFresh();
		// In the stub data 合唱团 has a part and a square, so the click starts the NewsColumn action
		// carrying their ids and names and flag 1.
		club("合唱团").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("NewsColumn", intent.getAction());
		assertEquals("p3000000-0000-4000-8000-000000000001", intent.getStringExtra("partId"));
		assertEquals("合唱团", intent.getStringExtra("partName"));
		assertEquals("g4000000-0000-4000-8000-000000000001", intent.getStringExtra("squareId"));
		assertEquals("合唱团群", intent.getStringExtra("squareName"));
		assertEquals("a2000000-0000-4000-8000-000000000001", intent.getStringExtra("associationId"));
		assertEquals(1, intent.getIntExtra("flag", 0));

		club("篮球队").performClick();
		// 篮球队 still opens the template but without a squareId. 话剧社 opens nothing and shows a toast
		// instead.
		assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("squareId"));
		club("话剧社").performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("社团建设中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBackButtonClosesTheScreen() throws Exception {
		openFresh();
		activity.findViewById(R.id.bt_return).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedRefreshKeepsTheCachedScreen() throws Exception {
		openFresh();
		// The server is stopped after a good open. The failing refresh must still close its
		// header, keep the cached tabs and grid, and not show the retry view.
		StubServer.stop();
		try {
			refreshView(0).headerRefreshing();
			settle(new Condition() {
				public boolean holds() {
					return !header(0);
				}
			});
		} finally {
			StubServer.start();
		}
		assertEquals("*全部 体育 文艺 学术", tabs());
		assertEquals("[合唱团, 话剧社, 篮球队, 足球队]", grid(0));
		assertEquals(View.GONE, activity.findViewById(R.id.netnotdate).getVisibility());
	}

	@Test
	public void imageLoaderSetsOnlyTheUrlTheViewStillWaitsFor() throws Exception {
		final ImageView view = new ImageView(AppSystem.getInstance().getContext());
		String files = "http://127.0.0.1:" + StubServer.port() + "/files/";
		ImageLoader.load(view.getContext(), view, files + "club_red.png", R.id.icon);
		// the cell is bound again, to a club without an icon, before the image comes
		ImageLoader.load(view.getContext(), view, "", R.id.icon);
		// Running the looper for about a second of real time lets the first download finish. The
		// view must stay empty, because its latest load asked for the empty URL.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(view.getDrawable());
		// A later URL for the same view is still loaded and set.
		ImageLoader.load(view.getContext(), view, files + "club_blue.png", R.id.icon);
		settle(new Condition() {
			public boolean holds() {
				return view.getDrawable() != null;
			}
		});
	}
}
