/*
 * Holds the play list and the current audio, and opens the audio play screen. One object answers
 * all three interfaces: getControl returns itself, the setters write static fields, and
 * startAudioPlayActivity starts AudioPlayActivity with the source in its extra. Because the fields
 * are static, every instance and AudioPlayActivity see the same values.
 */
package com.ixririo.audioplay;

import android.content.Context;
import android.content.Intent;

import com.pelmedor.audioplayinterface.interfaces.IAudioPlayControl;
import com.pelmedor.audioplayinterface.interfaces.IGetAudioPlayControl;
import com.pelmedor.audioplayinterface.interfaces.IStartAudioPlay;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.List;

/**
 * 音频播放控制：播放列表和当前播放的音频，并打开播放页面。ImplerControl每次新建一个实例，所以两者存于静态变量。
 */
public class AudioPlayControl implements IGetAudioPlayControl, IAudioPlayControl, IStartAudioPlay {
	/**
	 * Static so that separately created instances share the same list and current media.
	 */
	private static List<MediaDTO> playMedias;
	private static MediaDTO currentPlayMedia;

	@Override
	public IAudioPlayControl getControl(Context context) {
		return this;
	}

	@Override
	public void setPlayMedias(List<MediaDTO> medias) {
		playMedias = medias;
	}

	@Override
	public void setCurrentPlayMedia(MediaDTO media) {
		currentPlayMedia = media;
	}

	public static MediaDTO getCurrentPlayMedia() {
		return currentPlayMedia;
	}

	@Override
	public void startAudioPlayActivity(Context context, String from) {
		Intent intent = new Intent(context, AudioPlayActivity.class);
		intent.putExtra(AudioPlayActivity.FROM_WHERE, from);
		// Needed when the context is not an activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
