/*
 * A comment input bar built from its layout's children that passes the typed text to a listener on
 * each tap of send; clearing is left to the caller.
 */
package com.ixririo.videoplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmedor.commonlib.R;

/**
 * 评论输入框: its EditText comment_send_content and send button comment_send_button are the
 * layout's children; the send button hands the text to the VideoCommentSend callback.
 */
public class NewVideoCommentSendView extends LinearLayout implements View.OnClickListener {

	public interface VideoCommentSend {
		public void send(String str);
	}

	private EditText comment_send_content;
	private VideoCommentSend mVideoCommentSend;

	public NewVideoCommentSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only once inflation finishes, so they are looked up here;
		// clearEditText and setEditTextHint need this to have run.
		comment_send_content = (EditText) findViewById(R.id.comment_send_content);
		findViewById(R.id.comment_send_button).setOnClickListener(this);
	}

	public void setCommentSend(VideoCommentSend commentSend) {
		this.mVideoCommentSend = commentSend;
	}

	public void clearEditText() {
		comment_send_content.setText("");
	}

	public void setEditTextHint(String hint) {
		comment_send_content.setHint(hint);
	}

	@Override
	public void onClick(View v) {
		// Sends whatever is typed, even empty text; the listener must be set before the first tap.
		mVideoCommentSend.send(comment_send_content.getText().toString());
	}
}
