/*
 * Single-method callback carrying a tapped recommendation up through the adapter to the play
 * screen.
 */
package com.ixririo.videoplay.interfaces;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;

/**
 * Called when a recommended story is tapped: the play screen shows that story.
 */
public interface INewsVideoRefreshCallBack {
	public void refreshVideo(CategoryStoryResponseDTO story);
}
