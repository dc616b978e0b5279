/*
 * Contract for handing the player a list of MediaDTO items and the one to play.
 */
package com.pelmedor.audioplayinterface.interfaces;

import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.List;

/**
 * 音频播放控制：播放列表和当前播放的音频
 */
public interface IAudioPlayControl {
	void setPlayMedias(List<MediaDTO> medias);

	void setCurrentPlayMedia(MediaDTO media);
}
