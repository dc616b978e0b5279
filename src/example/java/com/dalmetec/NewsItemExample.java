/*
 * Renders five news records through two list item classes and through CardNewsRecommend, then
 * follows each tap to the screen it opened. The records are JSON strings built around the running
 * app's id and the configured file server address. For each record, show calls getView, then
 * setData with the parsed ReturnNewsDTO, then drawView, prints the row, and taps it. After each
 * tap, opened takes the intent that tap started, builds that activity and prints its title and its
 * first content view. The list field is shared by all helpers, so run must set it up before show
 * or opened is called.
 */
package com.dalmetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.newsRecommendInterface.INewsListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does a news list's part for the com.dalmetec items: builds each item, getView, setData with a
 * news of the server's JSON, drawView, then a tap; prints each row and the screen the tap opened.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsItemExample {
	/**
	 * Host of every row, and the activity whose started intents opened reads back.
	 */
	private Activity list;

	@Test
	public void run() {
		list = Robolectric.buildActivity(Activity.class).setup().get();
		// News 1, 3 and 4 get this id; news 2 and 5 get a different one.
		String me = AppSystem.getInstance().getAppId();
		// Prefixes every image and icon URL, so the printed URIs start with the configured file
		// server address.
		String fileServer = AddressConfig.getInstance().getAddress("FileServerAddress");
		// Shared fragment that ends on the ViewCount key, so each record appends its count right
		// after it; news 1, for example, reads ..."ViewCount":120,"PicMinMore":...
		String date = ",\"CreateDate\":\"/Date(1714564800000)/\",\"ViewCount\":";
		String[] news = {
				"{\"NewsId\":\"1\",\"Title\":\"  本地新闻，置顶  \",\"AppId\":\"" + me + "\",\"OnTop\":1" + date + "120,"
						+ "\"PicMinMore\":\"" + fileServer + "Get?fileURL=news1.jpg&width=80\"}",
				"{\"NewsId\":\"2\",\"Title\":\"另一个应用的视频\",\"AppId\":\"another\",\"AppIcon\":\"" + fileServer + "files/icon.png\","
						+ "\"AppName\":\"别的应用\",\"PublishMethod\":2" + date + "7,\"NewsPhoto\":\"" + fileServer + "Get?fileURL=v.jpg\"}",
				"{\"NewsId\":\"3\",\"Title\":\"已读的图集\",\"AppId\":\"" + me + "\",\"NewsState\":2,\"Status\":4" + date + "33,"
						+ "\"NewsPhoto\":\"" + fileServer + "Get?fileURL=atlas.jpg\"}",
				"{\"NewsId\":\"4\",\"Title\":\"广告 22\",\"AppId\":\"" + me + "\",\"NewsAdType\":22,\"HaveRead\":true" + date + "0}",
				"{\"NewsId\":\"5\",\"Title\":\"广告 23\",\"AppId\":\"another\",\"NewsAdType\":23" + date + "5}" };
		for (String json : news) {
			// The two item classes use different view ids for their title and image, so the ids
			// are passed along with the item.
			show("LeftNewsRecommendItem", new LeftNewsRecommendItem(list), json, R.id.title, R.id.icon);
			show("CardNewsRecommendItem", new CardNewsRecommendItem(list), json, R.id.tv_title, R.id.tv_icon);
		}
		for (int i = 0; i < 3; i++) {
			System.out.println("CardNewsRecommend(news " + (i + 1) + " as JSON).drawView()");
			// Only the first three records reach this constructor, which takes the raw JSON
			// instead of a parsed DTO.
			new CardNewsRecommend(list, news[i]).drawView();
			// Reads the intent this drawView started, so drawView must start one.
			opened();
		}
	}

	private void show(String name, INewsListItem item, String json, int titleId, int imageId) {
		// The row must exist before setData and drawView can draw into it.
		View row = item.getView(list);
		item.setData(GsonUtil.parseMessage(json, ReturnNewsDTO.class));
		item.drawView();
		System.out.println(name + " " + describe(row, titleId, imageId));
		// Runs the row's click listener; opened expects it to have started an activity recorded by
		// the shadow.
		row.performClick();
		opened();
		// Reads the title color again after the tap, so any color change made by the click shows
		// next to the one printed before.
		System.out.println("  after the tap the title is " + color((TextView) row.findViewById(titleId)));
	}

	/**
	 * Builds one line: the bracketed title and its color, then "on top" if that marker is visible,
	 * then date and count. The app name and icon appear only when appname is visible, and the
	 * image URI is printed, or "none" when the image view is hidden.
	 */
	private String describe(View row, int titleId, int imageId) {
		TextView title = (TextView) row.findViewById(titleId);
		return "[" + title.getText() + "] " + color(title)
				+ (row.findViewById(R.id.ontop).getVisibility() == View.VISIBLE ? ", on top" : "")
				+ ", date [" + text(row, R.id.createdate) + "], [" + text(row, R.id.comment_count) + "]"
				+ (row.findViewById(R.id.appname).getVisibility() == View.VISIBLE ? ", app [" + text(row, R.id.appname)
						+ "] icon " + ((SimpleDraweeView) row.findViewById(R.id.review)).getImageUri() : "")
				+ ", image " + (row.findViewById(imageId).getVisibility() == View.VISIBLE
						? ((SimpleDraweeView) row.findViewById(imageId)).getImageUri() : "none");
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String color(TextView title) {
		// Masks off the alpha byte so only RGB is printed; an opaque 0xFF336699 prints as #336699.
		return String.format("#%06X", title.getCurrentTextColor() & 0xFFFFFF);
	}

	private void opened() {
		// Takes the oldest intent not yet read, so each tap's intent is consumed once, in the
		// order the taps happened.
		Intent intent = shadowOf(list).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) classOf(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The first child of the content container is the screen's root view; the screen is
		// expected to show either a photo view or a text view.
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("  tap opened " + screen.getSimpleName() + " titled [" + activity.getTitle() + "] showing "
				+ (content instanceof SimpleDraweeView ? "photo " + ((SimpleDraweeView) content).getImageUri()
						: "[" + ((TextView) content).getText() + "]"));
	}

	/**
	 * Wraps the checked exception, so the callers need no throws clause.
	 */
	private Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
