/*
 * Opens the video play screen on story st-02 of the stub data in COMBINE mode, through the
 * registered IStartVideoPlayActivity. The intent that start records on the application is replayed
 * into a Robolectric build of VideoPlayActivity. The test then runs the main looper and real time
 * in turns so the stub server's answers arrive. It prints the describe header, the inline
 * recommendations and every comment row after the headers. The stub server must be started first
 * and is stopped at the end.
 */
package com.ixririo.videoplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jh.common.login.ILoginService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.videoplayinterface.constants.MVPVideoPlayConstants;
import com.pelmedor.videoplayinterface.constants.VideoPlayMode;
import com.pelmedor.videoplayinterface.interfaces.IStartVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The category list's part: starts the stub server, opens the video play screen on the story
 * st-02 of stubs/data through the registered IStartVideoPlayActivity, and prints its panels.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayExample {

	@Test
	public void run() throws Exception {
		StubServer.start();
		ILoginService.getIntance().setLoginUser("u-1001", "session");
		MediaDTO media = null;
		// Scans all stories and keeps the one whose Id is st-02; if ids repeat, the last match
		// wins.
		for (JsonElement e : StubServer.data("story").getAsJsonArray("Stories")) {
			if ("st-02".equals(e.getAsJsonObject().get("Id").getAsString())) {
				media = GsonUtil.parseMessage(e.toString(), MediaDTO.class);
			}
		}
		IStartVideoPlayActivity start = (IStartVideoPlayActivity) ImplerControl.getInstance()
				.getImpl(MVPVideoPlayConstants.MVPVideoPlay, "IStartVideoPlayActivity", null);
		start.startVideoPlayActivity(RuntimeEnvironment.getApplication(), media, VideoPlayMode.COMBINE);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		// Fifty rounds, each moving 100 ms of looper time and sleeping 20 ms of real time: about 5
		// s of clock for delayed posts, and about 1 s for background threads to answer.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}

		ListView list = activity.getListView();
		// The list's adapter is a header wrapper, and position 0 is the describe header.
		View describe = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		System.out.println("-- details");
		System.out.println(text(describe, R.id.tv_video_title));
		System.out.println(text(describe, R.id.ctv_video_describe).trim());
		// button shows a count and adds the marker when that action's container is disabled.
		System.out.println("分享 " + text(describe, R.id.tv_video_share) + button(describe, R.id.ll_video_download, "  下载 ", R.id.tv_video_download)
				+ button(describe, R.id.ll_video_diancan, "  点赞 ", R.id.tv_video_diancan)
				+ button(describe, R.id.ll_video_shoucang, "  收藏 ", R.id.tv_video_shoucang));
		System.out.println("-- recommendations");
		ViewGroup inline = (ViewGroup) describe.findViewById(R.id.ll_video_recommend_list);
		for (int i = 0; i < inline.getChildCount(); i++) {
			System.out.println(((TextView) inline.getChildAt(i)).getText());
		}
		System.out.println("more entry shown: " + (describe.findViewById(R.id.ll_video_describe_more).getVisibility() == View.VISIBLE));
		System.out.println("-- comments");
		ListAdapter comments = list.getAdapter();
		// Starts after the header rows, so only comment rows are printed.
		for (int i = list.getHeaderViewsCount(); i < comments.getCount(); i++) {
			System.out.println(((TextView) comments.getView(i, null, list)).getText());
		}
		StubServer.stop();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String button(View parent, int id, String name, int countId) {
		return name + text(parent, countId) + (parent.findViewById(id).isEnabled() ? "" : "(已操作)");
	}
}
