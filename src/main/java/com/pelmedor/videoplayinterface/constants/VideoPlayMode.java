/*
 * A one-value enum passed to IStartVideoPlayActivity to choose the play screen's layout.
 */
package com.pelmedor.videoplayinterface.constants;

/**
 * How the play screen shows a story: COMBINE shows the player with the story's details,
 * comments and recommendations.
 */
public enum VideoPlayMode {
	COMBINE
}
