/*
 * Tells the owner to show or hide the recommendation area and its more entry.
 */
package com.ixririo.audioplay.interfaces;

/**
 * 精彩推荐区域的显示回调
 */
public interface IAudioRecommendCallBack {
	void callBack(boolean isShowRecommend, boolean isShowMore);

	void hideRecmmond();
}
