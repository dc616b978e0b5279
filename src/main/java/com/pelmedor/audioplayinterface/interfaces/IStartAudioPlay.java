/*
 * Contract with one launcher that takes a context and a from tag.
 */
package com.pelmedor.audioplayinterface.interfaces;

import android.content.Context;

/**
 * 打开音频播放页面，播放控制中的当前音频
 */
public interface IStartAudioPlay {
	void startAudioPlayActivity(Context context, String from);
}
