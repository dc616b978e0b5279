/*
 * Exposes only onPause, so a host can forward its own pause to the player.
 */
package com.pelmedor.videoplayinterface.interfaces;

/**
 * The player that renders the video. Rendering is not part of this program: nothing implements it.
 */
public interface IJHVPlayerFragment {
	public void onPause();
}
