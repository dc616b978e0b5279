/*
 * A single entry point that takes the context to start from, the MediaDTO story to show and the
 * VideoPlayMode that sets the screen's layout.
 */
package com.pelmedor.videoplayinterface.interfaces;

import android.content.Context;

import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.videoplayinterface.constants.VideoPlayMode;

/**
 * Opens the video play screen on a story.
 */
public interface IStartVideoPlayActivity {
	public void startVideoPlayActivity(Context context, MediaDTO media, VideoPlayMode mode);
}
