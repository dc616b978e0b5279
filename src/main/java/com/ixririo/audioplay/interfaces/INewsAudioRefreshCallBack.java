/*
 * One call that receives the tapped story and the fromWhere tag it was shown with.
 */
package com.ixririo.audioplay.interfaces;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;

/**
 * 点击推荐的音频后，用它刷新播放页面
 */
public interface INewsAudioRefreshCallBack {
	void refreshAudio(CategoryStoryResponseDTO story, String fromWhere);
}
