/*
 * Robolectric tests that drive LeftNewsRecommendItem, CardNewsRecommendItem and CardNewsRecommend
 * inside a plain Activity. Each row is built by row(), which parses JSON into ReturnNewsDTO and
 * calls the item's three methods in list order; the assertions then read child views by id. Taps
 * are checked with opened(), which pulls the next started intent off the activity's shadow and
 * also launches the target screen on that intent to see what it displays. A read story is checked
 * in two ways: through the title colour and through the hasRead column of NewsPraiseStepDBHelper's
 * table.
 */
package com.dalmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.db.NewsPraiseStepDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.util.DensityUtil;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.newsRecommendInterface.INewsListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news recommend items as a news list runs them: getView, setData, drawView, then a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRecommendTest {
	/**
	 * Expected title colours. After a tap the left row goes from DARK to GRAY, so GRAY marks a
	 * story as read and DARK as unread.
	 */
	static final int GRAY = Color.parseColor("#999999");
	static final int DARK = Color.parseColor("#333333");
	private Activity activity;
	/**
	 * Prefix of the configured file server. Thumbnail URLs that start with it are rewritten into
	 * THUM_IMAGE form, while URLs on other servers are kept as given.
	 */
	private String fileServer;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		fileServer = AddressConfig.getInstance().getAddress("FileServerAddress");
	}

	private String json(String fields) {
		// Base JSON shared by every row. The title has spaces on both sides so that tests can tell
		// trimmed display from untrimmed display. AppId is this app's own, and CreateDate uses the
		// /Date(ms)/ form that the rows format as yyyy-MM-dd. The fields passed in are appended
		// after this part, and the tests rely on a later duplicate key such as AppId, NewsId or
		// Title replacing the earlier one.
		return "{\"NewsId\":\"n1\",\"Title\":\" 标题 \",\"ViewCount\":12,\"CreateDate\":\"/Date(1714564800000)/\",\"AppId\":\""
				+ AppSystem.getInstance().getAppId() + "\"," + fields + "}";
	}

	/**
	 * Runs a list's call order on one item and returns the view from getView, so the assertions
	 * see whatever drawView put into it.
	 */
	private View row(INewsListItem item, String fields) {
		View view = item.getView(activity);
		item.setData(GsonUtil.parseMessage(json(fields), ReturnNewsDTO.class));
		item.drawView();
		return view;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	private String image(View row, int id) {
		return String.valueOf(((SimpleDraweeView) row.findViewById(id)).getImageUri());
	}

	/** The screen that the last tap opened, run with the intent it was given. */
	private Activity opened(Class<? extends Activity> expected) {
		// getNextStartedActivity returns null when nothing was started. A tap that opened no
		// screen therefore fails at getComponent with a NullPointerException, not with an
		// assertion message.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The target is launched with the same intent, which checks that its extras are enough for
		// it to show the story.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private View shown(Activity screen) {
		// The first child of the content frame is the layout the opened screen set. Callers cast
		// it to TextView or SimpleDraweeView.
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void leftRowShowsAnotherAppsVideoAndOpensIt() {
		// Another app's video pinned on top. OnTop 1 shows the pin, PublishMethod 2 sends the tap
		// to the video screen, and an AppId different from this app's brings in the app icon and
		// the app name.
		View row = row(new LeftNewsRecommendItem(activity), "\"AppId\":\"other\",\"AppIcon\":\"http://x/icon.png\",\"AppName\":\"别的应用\","
				+ "\"OnTop\":1,\"PublishMethod\":2,\"PicMinMore\":\"" + fileServer + "Get?fileURL=a.jpg&width=50\"");
		TextView title = (TextView) row.findViewById(R.id.title);
		// The left row shows the title trimmed and in the dark colour. The card row's tv_title
		// shows it untrimmed.
		assertEquals("标题", title.getText().toString());
		assertEquals(DARK, title.getCurrentTextColor());
		assertEquals(View.VISIBLE, visibility(row, R.id.ontop));
		assertEquals("2024-05-01", text(row, R.id.createdate));
		assertEquals("阅读12次", text(row, R.id.comment_count));
		assertEquals("别的应用", text(row, R.id.appname));
		assertEquals("http://x/icon.png", image(row, R.id.review));
		// The server's Get?fileURL= prefix is replaced by THUM_IMAGE, and the width becomes twice
		// 94 dp plus a height of twice 72 dp. At a density of 1, for example, that gives
		// width=188&height=144.
		assertEquals(HttpRequestUtil.THUM_IMAGE + "a.jpg&width=" + DensityUtil.dip2px(activity, 94) * 2 + "&height="
				+ DensityUtil.dip2px(activity, 72) * 2, image(row, R.id.icon));

		row.performClick();
		// The video screen receives the untrimmed title, and the row's own title turns gray
		// because of the click.
		assertEquals(" 标题 ", ((TextView) shown(opened(NewsContentActivity_forVideo.class))).getText().toString());
		assertEquals(GRAY, title.getCurrentTextColor());
	}

	/**
	 * Reads hasRead for one news id. A missing row counts as not read, and the cursor is closed in
	 * finally even when moveToFirst or getInt throws.
	 */
	private boolean storedRead(String newsId) {
		Cursor cursor = NewsPraiseStepDBHelper.getInstance().getReadableDatabase().rawQuery(
				"select hasRead from " + NewsPraiseStepDBHelper.TABLE + " where newsId=?", new String[] { newsId });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) == 1;
		} finally {
			cursor.close();
		}
	}

	@Test
	public void cardRowShowsReadAtlasAndOpensIt() {
		// With Status 4 the title is gray before any tap, and with NewsState 2 plus a NewsPhoto
		// the tap opens the atlas screen showing that photo.
		View row = row(new CardNewsRecommendItem(activity), "\"NewsId\":\"atlas1\",\"Status\":4,\"NewsState\":2,\"NewsPhoto\":\"http://x/p.jpg\"");
		TextView title = (TextView) row.findViewById(R.id.tv_title);
		assertEquals(" 标题 ", title.getText().toString());
		assertEquals(GRAY, title.getCurrentTextColor());
		assertEquals(View.GONE, visibility(row, R.id.ontop));
		assertEquals("2024-05-01", text(row, R.id.createdate));
		assertEquals("阅读12次", text(row, R.id.comment_count));
		// With this app's own AppId, the app badge and the app name stay hidden.
		assertEquals(View.GONE, visibility(row, R.id.review));
		assertEquals(View.GONE, visibility(row, R.id.appname));
		assertEquals("http://x/p.jpg", image(row, R.id.tv_icon));

		row.performClick();
		assertEquals("http://x/p.jpg", String.valueOf(((SimpleDraweeView) shown(opened(AtlasContentActivity.class))).getImageUri()));
		// Opening an atlas also writes hasRead=1 for its NewsId, here atlas1, which comes from the
		// override of the base JSON's n1.
		assertTrue(storedRead("atlas1"));
	}

	@Test
	public void cardNewsRecommendOpensItsNews() {
		// CardNewsRecommend takes its JSON in the constructor. Its drawView starts the news screen
		// by itself, with no tap.
		new CardNewsRecommend(activity, json("\"Title\":\"推荐新闻\"")).drawView();
		assertEquals("推荐新闻", ((TextView) shown(opened(NewsContentActivity.class))).getText().toString());
	}

	@Test
	public void leftRowDateTitleAndImageRules() {
		// Ad types 22 and 23 both blank the date and hide the thumbnail.
		for (int adType : new int[] { 22, 23 }) {
			View row = row(new LeftNewsRecommendItem(activity), "\"NewsAdType\":" + adType);
			assertEquals("", text(row, R.id.createdate));
			assertEquals(View.GONE, visibility(row, R.id.icon));
		}
		// read without status 4; an empty PicMinMore falls back to NewsPhoto; other servers' URLs stay
		View row = row(new LeftNewsRecommendItem(activity), "\"HaveRead\":true,\"PicMinMore\":\"\",\"NewsPhoto\":\"http://x/p.jpg?fileURL=b.jpg\"");
		assertEquals(GRAY, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals("http://x/p.jpg?fileURL=b.jpg", image(row, R.id.icon));
		// the "widht" spelling is cut like "width"
		row = row(new LeftNewsRecommendItem(activity), "\"PicMinMore\":\"" + fileServer + "Get?fileURL=c.jpg&widht=9\"");
		assertTrue(image(row, R.id.icon).startsWith(HttpRequestUtil.THUM_IMAGE + "c.jpg&width="));
		// Splitting on width= gives two parts when the text occurs once, so a count of 1 shows the
		// misspelt parameter was replaced rather than kept next to the new one.
		assertEquals(1, image(row, R.id.icon).split("width=").length - 1);
	}

	@Test
	public void anotherAppWithoutIconHidesItsBadge() {
		// Another app with a name but no icon. The thumbnail is hidden as well, since no photo
		// field is given.
		View row = row(new CardNewsRecommendItem(activity), "\"AppId\":\"other\",\"AppName\":\"别的应用\"");
		assertEquals(View.GONE, visibility(row, R.id.review));
		assertEquals(View.GONE, visibility(row, R.id.appname));
		assertEquals(View.GONE, visibility(row, R.id.tv_icon));
	}

	@Test
	public void tapsOpenTheScreenOfTheKind() {
		// PublishMethod picks the screen: 2 opens the video screen and 1 opens the plain news
		// screen. The card row turns gray after its tap, just as the left row does.
		View row = row(new CardNewsRecommendItem(activity), "\"PublishMethod\":2");
		row.performClick();
		opened(NewsContentActivity_forVideo.class);
		row = row(new CardNewsRecommendItem(activity), "\"PublishMethod\":1");
		row.performClick();
		opened(NewsContentActivity.class);
		assertEquals(GRAY, ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor());
		// On a left row with no NewsPhoto, NewsState 2 still opens the news screen, not the atlas
		// screen.
		row = row(new LeftNewsRecommendItem(activity), "\"NewsState\":2");
		row.performClick();
		opened(NewsContentActivity.class);
		// CardNewsRecommend chooses screens like the rows do. Its atlas opening also stores the
		// read flag, and PublishMethod 2 sends it to the video screen.
		new CardNewsRecommend(activity, json("\"NewsId\":\"atlas2\",\"NewsState\":2,\"NewsPhoto\":\"http://x/p.jpg\"")).drawView();
		opened(AtlasContentActivity.class);
		assertTrue(storedRead("atlas2"));
		new CardNewsRecommend(activity, json("\"PublishMethod\":2")).drawView();
		opened(NewsContentActivity_forVideo.class);
	}
}
