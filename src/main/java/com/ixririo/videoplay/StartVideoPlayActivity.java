/*
 * Starts VideoPlayActivity for a story, packing the story into the intent so the screen can
 * rebuild it.
 */
package com.ixririo.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.util.GsonUtil;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.videoplayinterface.constants.VideoPlayMode;
import com.pelmedor.videoplayinterface.interfaces.IStartVideoPlayActivity;

/**
 * Opens the video play screen; registered in ImplerControl under MVPVideoPlay.
 */
public class StartVideoPlayActivity implements IStartVideoPlayActivity {

	@Override
	public void startVideoPlayActivity(Context context, MediaDTO media, VideoPlayMode mode) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		// The hide-recommend flag goes in its own extra, and VideoPlayActivity sets it back on the
		// parsed story.
		intent.putExtra(VideoPlayActivity.EXTRA_MEDIA, GsonUtil.format(media));
		intent.putExtra(VideoPlayActivity.EXTRA_HIDE_RECOMMEND, media.isHideRecommend());
		// A context that is not an activity has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
