/*
 * Single callback reporting the outcome of a recommendation load as two flags.
 */
package com.ixririo.videoplay.interfaces;

/**
 * The result of loading the recommendations: whether there are any, and more than the inline ones.
 */
public interface IVideoRecommendCallBack {
	public void callBack(boolean isHasData, boolean isMore);
}
