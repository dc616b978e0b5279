/*
 * Three string constants, one per place the player can be opened from, for passing wherever a
 * String origin is expected.
 */
package com.pelmedor.audioplayinterface.constants;

/**
 * 音频播放页面从哪里打开
 */
public class AudioFrom {
	public static final String FROMRECMOND = "fromRecmond";// 推荐
	public static final String FROMCOLLECT = "fromCollect";// 收藏
	public static final String FROMDOWNLOAD = "fromDownload";// 下载
}
