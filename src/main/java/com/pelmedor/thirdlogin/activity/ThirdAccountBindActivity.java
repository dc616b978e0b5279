package com.pelmedor.thirdlogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.pelmedor.commonlib.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 第三方账号绑定界面：显示第三方账号的昵称和头像
 */
public class ThirdAccountBindActivity extends Activity {
	public static final String OPEN_ID = "openId";
	public static final String HEAD_URL = "headUrl";
	public static final String NICKNAME = "nickname";
	public static final String ACCOUNT_SRC = "accountSrc";

	public static void startActivity(Context context, String openId, String headUrl, String nickname, int accountSrc) {
		Intent intent = new Intent(context, ThirdAccountBindActivity.class);
		intent.putExtra(OPEN_ID, openId);
		intent.putExtra(HEAD_URL, headUrl);
		intent.putExtra(NICKNAME, nickname);
		intent.putExtra(ACCOUNT_SRC, accountSrc);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_account_bind);
		((TextView) findViewById(R.id.tv_third_nickname)).setText(getIntent().getStringExtra(NICKNAME));
		final String headUrl = getIntent().getStringExtra(HEAD_URL);
		final ImageView head = (ImageView) findViewById(R.id.iv_third_head);
		new ConcurrenceExcutor(1).appendTask(new BaseTask() {
			private Bitmap bitmap;

			@Override
			public void doTask() throws JHException {
				try {
					InputStream in = new URL(headUrl).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				head.setImageBitmap(bitmap);
			}
		});
	}
}
