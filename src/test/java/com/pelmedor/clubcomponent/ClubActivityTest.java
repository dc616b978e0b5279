package com.pelmedor.clubcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.pelmedor.clubcomponent.adapter.ClubViewPagerAdapter;
import com.pelmedor.clubcomponent.controller.db.CategoryListDBHelper;
import com.pelmedor.clubcomponent.controller.utils.ClubSyncUtil;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The club home screen, ClubActivity, as the app starts it, against the stub SNS server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		StubServer.requests.clear();
		CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).deleteCategoryList();
		ClubSyncUtil.getInstance().setSyncCategoryTime(0);
		ClubSyncUtil.getInstance().setSyncAssociationTime(0);
	}

	interface Condition {
		boolean holds();
	}

	/** Runs the main looper, its clock going on, until the condition holds. */
	static void settle(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	static String tabs(ClubActivity activity) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontalScrollView)).getChildAt(0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView tab = (TextView) strip.getChildAt(i);
			sb.append(tab.isSelected() ? "*" : "").append(tab.getText()).append(" ");
		}
		return sb.toString().trim();
	}

	static View page(ClubActivity activity, int index) {
		return ((ClubViewPagerAdapter) ((android.support.v4.view.ViewPager) activity.findViewById(R.id.mainViewPager)).getAdapter()).getView(index);
	}

	static String grid(ClubActivity activity, int index) {
		GridView grid = (GridView) page(activity, index).findViewById(R.id.roundGridview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.itemName)).getText().toString());
		}
		return names.toString();
	}

	@Test
	public void firstOpenFetchesAndShowsTabsAndGrids() throws Exception {
		final ClubActivity activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
		settle(new Condition() {
			public boolean holds() {
				return page(activity, 0) != null && !grid(activity, 0).equals("[]");
			}
		});
		System.out.println(StubServer.requests);
		assertEquals("*全部 体育 文艺 学术", tabs(activity));
		assertEquals("[合唱团, 话剧社, 篮球队, 足球队]", grid(activity, 0));
	}
}
