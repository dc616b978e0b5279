/*
 * Hands the player the whole list of MediaDTO stories in one call.
 */
package com.pelmedor.videoplayinterface.interfaces;

import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.List;

/**
 * The video player's playlist.
 */
public interface IVideoPlayControl {
	public void setPlayMedias(List<MediaDTO> medias);
}
