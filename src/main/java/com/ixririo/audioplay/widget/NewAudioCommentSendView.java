package com.ixririo.audioplay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmedor.commonlib.R;

/**
 * 评论输入框和发送按钮，两者在布局中写在本控件之内
 */
public class NewAudioCommentSendView extends LinearLayout {

	public interface VideoCommentSend {
		void send(String msg);
	}

	private EditText comment_send_content;
	private VideoCommentSend commentSend;

	public NewAudioCommentSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		comment_send_content = (EditText) findViewById(R.id.comment_send_content);
		findViewById(R.id.comment_send_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = comment_send_content.getText().toString().trim();
				if (!TextUtils.isEmpty(msg) && commentSend != null) {
					commentSend.send(msg);
				}
			}
		});
	}

	public void setCommentSend(VideoCommentSend commentSend) {
		this.commentSend = commentSend;
	}

	public void clearEditText() {
		comment_send_content.setText("");
	}

	public void setEditTextHint(String hint) {
		comment_send_content.setHint(hint);
	}
}
