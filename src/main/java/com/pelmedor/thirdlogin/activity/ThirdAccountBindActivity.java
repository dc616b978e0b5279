/*
 * Shows a third-party account's nickname and avatar. Callers open it only through the static
 * startActivity, which packs four extras under the public key constants. onCreate reads back the
 * nickname and the head URL from that intent.
 */
package com.pelmedor.thirdlogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.commonlib.R;

/**
 * 第三方账号绑定界面：显示第三方账号的昵称和头像
 */
public class ThirdAccountBindActivity extends Activity {
	public static final String OPEN_ID = "openId";
	public static final String HEAD_URL = "headUrl";
	public static final String NICKNAME = "nickname";
	public static final String ACCOUNT_SRC = "accountSrc";

	/**
	 * Builds an explicit intent for this screen. accountSrc is stored as an int, so a reader needs
	 * getIntExtra, while the other three values are strings.
	 */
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
		// The layout has to be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.activity_third_account_bind);
		((TextView) findViewById(R.id.tv_third_nickname)).setText(getIntent().getStringExtra(NICKNAME));
		ImageLoader.load(this, (ImageView) findViewById(R.id.iv_third_head), getIntent().getStringExtra(HEAD_URL), R.id.iv_third_head);
	}
}
