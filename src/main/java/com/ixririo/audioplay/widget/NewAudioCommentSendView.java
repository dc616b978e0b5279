/*
 * The video page's comment input view, reused unchanged on the audio page; the two-argument
 * constructor lets layout XML inflate it.
 */
package com.ixririo.audioplay.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixririo.videoplay.widget.NewVideoCommentSendView;

/**
 * 评论输入框，与视频页的相同（回调NewAudioCommentSendView.VideoCommentSend即其VideoCommentSend）
 */
public class NewAudioCommentSendView extends NewVideoCommentSendView {

	public NewAudioCommentSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
