/*
 * ImplerControl.getImpl builds its lookup key from this name, a dot and the interface name.
 */
package com.pelmedor.audioplayinterface.constants;

/**
 * 音频播放组件在ImplerControl中的名字
 */
public class MVPAudioPlayConstants {
	public static final String MVPAudioPlay = "MVPAudioPlay";
}
