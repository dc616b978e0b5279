/*
 * Gives the panels of the audio play screen the views they work on: the refresh view, the list,
 * the recommend view and the comment view.
 */
package com.ixririo.audioplay.interfaces;

import android.view.View;
import android.widget.ListView;

import com.ixririo.audioplay.widget.AudioCommendView;

/**
 * 音频播放页面提供给各面板的视图
 */
public interface IGetAudioContentFragmentParams {
	View getRefreshView();

	ListView getListView();

	View getAudioRecommendView();

	AudioCommendView getAudioCommendView();
}
