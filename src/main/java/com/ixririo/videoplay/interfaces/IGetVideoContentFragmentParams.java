/*
 * Lets the panels reach the play screen's views without depending on the activity.
 */
package com.ixririo.videoplay.interfaces;

import android.view.View;
import android.widget.ListView;

import com.ixririo.videoplay.widget.VideoCommendView;

/**
 * The play screen's views that its panels work on.
 */
public interface IGetVideoContentFragmentParams {
	/** The PullToRefreshView around the comment list. */
	public View getRefreshView();

	/**
	 * The comment list, which also carries the story details as its header.
	 */
	public ListView getListView();

	/** The more-recommendations panel, a VideoContentMoreView. */
	public View getVideoRecommendView();

	public VideoCommendView getVideoCommendView();
}
