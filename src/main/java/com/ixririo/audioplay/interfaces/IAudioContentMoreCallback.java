/*
 * One call, animDown, that the owner of the more-recommendations panel implements.
 */
package com.ixririo.audioplay.interfaces;

/**
 * 更多推荐面板的回调
 */
public interface IAudioContentMoreCallback {
	void animDown();
}
