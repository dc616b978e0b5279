/*
 * One launcher that takes a context and the MediaDTO to show.
 */
package com.pelmedor.imagetextshowinterface.interfaces;

import android.content.Context;

import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

/**
 * Opens an image-text story; implemented by the image-text show component.
 */
public interface IImageTextShow {
	public void startImageTextShowActivity(Context context, MediaDTO mediaDTO);
}
