/*
 * Runs QQ login through QQLoginManager against the Tencent and UserInfo stubs, and checks what
 * reaches the result listener and which screen is started. setUp resets the stubs' static
 * switches, because they outlive a test. It then inits the manager on a fresh activity, logs it
 * out and registers a listener that records each callback as one line of text, so a whole run can
 * be compared as one list. Each test flips a stub switch before a login to steer it to an error or
 * a cancel.
 */
package com.pelmedor.thirdlogin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmedor.commonlib.R;
import com.pelmedor.thirdlogin.activity.ThirdAccountBindActivity;
import com.pelmedor.thirdlogininterface.constant.ThirdLoginType;
import com.pelmedor.thirdlogininterface.interfaces.IThirdLoginResult;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Robo;

/**
 * QQ login as a login screen uses it: init, a result listener, login; the bind screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QQLoginManagerTest {
	private final List<String> results = new ArrayList<String>();
	private QQLoginManager manager = QQLoginManager.getInstance();
	private Activity screen;

	@Before
	public void setUp() {
		Tencent.loginError = null;
		Tencent.loginCancel = false;
		UserInfo.error = null;
		UserInfo.info = null;
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		manager.init(screen, "qq-app-id", "qq-app-secret");
		// Ends any session an earlier login left, so the next login makes a new open id.
		manager.loginOut(screen);
		manager.setLoginResult(new IThirdLoginResult() {
			public void onError(ThirdLoginType type, String msg) { results.add("error " + type + " " + msg); }
			public void onCancel(ThirdLoginType type) { results.add("cancel " + type); }
			public void onBind(ThirdLoginType type) { results.add("bind " + type); }
		});
	}

	@Test
	public void loginOpensTheBindScreenWithTheQQAccount() throws Exception {
		// The stub server must run for the bind screen to fetch the head image that the user-info
		// stub points to.
		StubServer.start();
		manager.login(screen);

		Intent bind = shadowOf(screen).getNextStartedActivity();
		assertEquals(ThirdAccountBindActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(3, bind.getIntExtra(ThirdAccountBindActivity.ACCOUNT_SRC, 0));
		String openId = bind.getStringExtra(ThirdAccountBindActivity.OPEN_ID);
		// 32 characters: the stub's UUID with its four hyphens removed.
		assertEquals(32, openId.length());
		assertEquals("[bind tencentQQ]", results.toString());

		final ThirdAccountBindActivity bindScreen = Robolectric.buildActivity(ThirdAccountBindActivity.class, bind).setup().get();
		assertEquals(bind.getStringExtra(ThirdAccountBindActivity.NICKNAME),
				((TextView) bindScreen.findViewById(R.id.tv_third_nickname)).getText().toString());
		// The head image arrives later, so the looper is run until the image is set.
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) bindScreen.findViewById(R.id.iv_third_head)).getDrawable() != null;
			}
		});
		assertEquals(48, ((ImageView) bindScreen.findViewById(R.id.iv_third_head)).getDrawable().getIntrinsicWidth());

		// a second login ends the valid session first, so a new authorization gives a new open id
		manager.login(screen);
		assertNotEquals(openId, shadowOf(screen).getNextStartedActivity().getStringExtra(ThirdAccountBindActivity.OPEN_ID));
	}

	@Test
	public void errorsAndCancelsReachTheListenerAndNoBindScreenOpens() throws Exception {
		// Four logins in a row, each with one switch set and then reset, so only that login is
		// steered.
		Tencent.loginError = new UiError("denied");
		manager.login(screen);
		Tencent.loginError = null;
		Tencent.loginCancel = true;
		manager.login(screen);
		Tencent.loginCancel = false;

		UserInfo.error = new UiError("用户信息获取失败");
		manager.login(screen);
		UserInfo.error = null;
		UserInfo.info = new JSONObject().put("figureurl_2", "http://127.0.0.1/head.png");
		manager.login(screen);

		// An SDK login error is reported with the manager's own message rather than the UiError's
		// text. A user-info error passes its message on, and user info without a nickname also
		// ends in an error.
		assertEquals("[error tencentQQ QQ登录失败, cancel tencentQQ, error tencentQQ 用户信息获取失败, error tencentQQ 登录失败]",
				results.toString());
		// None of the four failed logins started the bind screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void loginOutEndsTheSessionSoNoUserInfoIsAsked() {
		manager.login(screen);
		// Takes the bind screen's Intent off the queue and clears the results, so only what
		// follows the logout is checked.
		shadowOf(screen).getNextStartedActivity();
		results.clear();

		manager.loginOut(screen);
		// With the session ended, asking for account info gives no callback and opens nothing.
		manager.getAccountInfo("an-open-id", null);
		assertEquals("[]", results.toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
