/*
 * Opens the audio play screen twice on the same first story of the stub data, once for each source
 * value, the way a story list would. It sets the current media through the registered
 * IGetAudioPlayControl and opens the screen through IStartAudioPlay. Both are AudioPlayControl,
 * which keeps the media in a static field that AudioPlayActivity reads in onCreate, so the media
 * must be set before the screen is built. The started intent is replayed into a Robolectric build
 * of the activity. The test then waits for the comments and recommendations to load from the stub
 * server and prints the describe header, both recommendation lists and the first comment.
 */
package com.ixririo.audioplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.login.ILoginService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.util.GsonUtil;
import com.pelmedor.audioplayinterface.constants.AudioFrom;
import com.pelmedor.audioplayinterface.constants.MVPAudioPlayConstants;
import com.pelmedor.audioplayinterface.interfaces.IGetAudioPlayControl;
import com.pelmedor.audioplayinterface.interfaces.IStartAudioPlay;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * Opens the audio play screen on the story st-01 of stubs/data, as a story list does through the
 * registered IGetAudioPlayControl and IStartAudioPlay: once from recommendations, once from the
 * signed-in user's collected stories; prints its panels.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayExample {

	@Test
	public void run() throws Exception {
		// The server must answer before the screen's loads begin, and a signed-in user is set so
		// the collected-stories source has an owner.
		StubServer.start();
		ILoginService.getIntance().setLoginUser("u-1001", "session-1");
		show(AudioFrom.FROMRECMOND);
		show(AudioFrom.FROMCOLLECT);
	}

	private void show(String from) throws Exception {
		// Parsed anew on each call, so both runs show the same first story.
		MediaDTO media = GsonUtil.parseMessage(StubServer.data("story").getAsJsonArray("Stories").get(0).toString(), MediaDTO.class);
		IGetAudioPlayControl control = (IGetAudioPlayControl) ImplerControl.getInstance().getImpl(MVPAudioPlayConstants.MVPAudioPlay, "IGetAudioPlayControl", null);
		// getControl returns the same object, whose setter writes the static current media that
		// onCreate later reads.
		control.getControl(RuntimeEnvironment.getApplication()).setCurrentPlayMedia(media);
		IStartAudioPlay start = (IStartAudioPlay) ImplerControl.getInstance().getImpl(MVPAudioPlayConstants.MVPAudioPlay, "IStartAudioPlay", null);
		// Starts an intent that carries the source under FROM_WHERE and has the new-task flag; the
		// application's shadow records it.
		start.startAudioPlayActivity(RuntimeEnvironment.getApplication(), from);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
		final ListView comments = activity.getListView();
		// Blocks until the comment list holds more than its header row and the recommend panel is
		// visible with at least one entry, since both load asynchronously.
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getCount() > 1 && activity.getAudioRecommendView().findViewById(R.id.lv_video_recommend_view)
						.getVisibility() == View.VISIBLE && ((ListView) activity.getAudioRecommendView().findViewById(R.id.lv_video_recommend_view)).getCount() > 0;
			}
		});
		// Position 0 is the describe header that onCreate adds to the list.
		View describe = comments.getAdapter().getView(0, null, comments);
		System.out.println("== audio play screen, from " + from);
		System.out.println("title: " + text(describe, R.id.tv_video_title));
		System.out.println("description: " + text(describe, R.id.ctv_video_describe).trim());
		// state appends " (done)" after a count when that button's container is disabled.
		System.out.println("share " + text(describe, R.id.tv_video_share) + " | download " + text(describe, R.id.tv_video_download)
				+ state(describe, R.id.ll_video_download) + " | praise " + text(describe, R.id.tv_video_diancan) + state(describe, R.id.ll_video_diancan)
				+ " | collect " + text(describe, R.id.tv_video_shoucang) + state(describe, R.id.ll_video_shoucang));
		ViewGroup inline = (ViewGroup) describe.findViewById(R.id.ll_video_recommend_list);
		System.out.print("recommended:");
		// The inline recommendations are TextView children of this container.
		for (int i = 0; i < inline.getChildCount(); i++) {
			System.out.print(" " + ((TextView) inline.getChildAt(i)).getText());
		}
		System.out.println(describe.findViewById(R.id.ll_video_describe_more).getVisibility() == View.VISIBLE ? " (more...)" : "");
		ListView more = (ListView) activity.getAudioRecommendView().findViewById(R.id.lv_video_recommend_view);
		System.out.print("more panel:");
		for (int i = 0; i < more.getCount(); i++) {
			System.out.print(" " + ((TextView) more.getAdapter().getView(i, null, more)).getText());
		}
		System.out.println();
		// Subtracting 1 leaves out the header; position 1 is the first comment, and its newlines
		// are turned into spaces so it prints on one line.
		System.out.println("comment rows: " + (comments.getCount() - 1) + ", first: "
				+ ((TextView) comments.getAdapter().getView(1, null, comments)).getText().toString().replace('\n', ' '));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * A disabled container marks an action already taken.
	 */
	private static String state(View view, int id) {
		return view.findViewById(id).isEnabled() ? "" : " (done)";
	}
}
