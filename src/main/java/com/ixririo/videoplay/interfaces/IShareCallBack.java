/*
 * Lets ShareControl tell the screen to redraw the story's share count.
 */
package com.ixririo.videoplay.interfaces;

/**
 * Called when a story was shared and its share count changed.
 */
public interface IShareCallBack {
	public void setShareCount();
}
