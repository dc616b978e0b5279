/*
 * Lets recommendation rows close their panel before the story changes.
 */
package com.ixririo.videoplay.interfaces;

/**
 * The more-recommendations panel: slides it down.
 */
public interface IVideoContentMoreCallback {
	public void animDown();
}
