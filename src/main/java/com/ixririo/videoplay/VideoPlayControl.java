/*
 * Keeps the player's playlist as given to setPlayMedias.
 */
package com.ixririo.videoplay;

import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.videoplayinterface.interfaces.IVideoPlayControl;

import java.util.List;

/**
 * Holds the video player's playlist; registered in ImplerControl under MVPVideoPlay. ImplerControl
 * makes a new instance on each call, so the list is kept once for all of them.
 */
public class VideoPlayControl implements IVideoPlayControl {
	/**
	 * Static, so whichever instance receives the list, all of them share it; the field holds the
	 * caller's list itself.
	 */
	private static List<MediaDTO> playMedias;

	@Override
	public void setPlayMedias(List<MediaDTO> medias) {
		playMedias = medias;
	}
}
