/*
 * Shows a one-field login form. When the button is tapped, it turns the trimmed account text into
 * a user through SignInService, stores that user with ILoginService and closes.
 */
package com.jh.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmedor.commonlib.R;

import signin.SignInService;

/**
 * 登录界面：输入账号登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText account;

	public static void startLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		account = (EditText) findViewById(R.id.et_account);
		findViewById(R.id.bt_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Surrounding spaces are cut off before the account text reaches signIn.
		String[] user = SignInService.signIn(account.getText().toString().trim());
		if (user == null) {
			Toast.makeText(this, R.string.login_account_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// A non-null result is read at index 0 and index 1, so signIn must return at least two
		// elements.
		ILoginService.getIntance().setLoginUser(user[0], user[1]);
		finish();
	}
}
