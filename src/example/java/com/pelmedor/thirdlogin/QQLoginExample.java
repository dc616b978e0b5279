/*
 * Runs a QQ login from a bare login activity and prints what the resulting bind screen shows. The
 * manager is initialized, a result listener is set, and then login starts
 * ThirdAccountBindActivity. That intent is replayed into a Robolectric build of the activity. The
 * head image loads from the stub file server, so the test polls until the image view has a
 * drawable. It prints the intent extras and the nickname, then logs out.
 */
package com.pelmedor.thirdlogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmedor.commonlib.R;
import com.pelmedor.thirdlogin.activity.ThirdAccountBindActivity;
import com.pelmedor.thirdlogin.impl.QQLoginManager;
import com.pelmedor.thirdlogininterface.constant.ThirdLoginType;
import com.pelmedor.thirdlogininterface.interfaces.IThirdLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The login screen's part of a QQ login: init, a result listener, login; then what the bind
 * screen shows. The QQ SDK is the stand-in of stubs/java/com/tencent, the head image comes from
 * the stub file server.
 */
@RunWith(RobolectricTestRunner.class)
public class QQLoginExample {

	@Test
	public void run() throws Exception {
		StubServer.start();
		Activity loginScreen = Robolectric.buildActivity(Activity.class).setup().get();
		QQLoginManager manager = QQLoginManager.getInstance();
		// init must come before setLoginResult and login.
		manager.init(loginScreen, "qq-app-id", "qq-app-secret");
		manager.setLoginResult(new IThirdLoginResult() {
			public void onError(ThirdLoginType type, String msg) {
				System.out.println("listener: onError " + type + " " + msg);
			}

			public void onCancel(ThirdLoginType type) {
				System.out.println("listener: onCancel " + type);
			}

			public void onBind(ThirdLoginType type) {
				System.out.println("listener: onBind " + type);
			}
		});
		// Starts the bind screen from loginScreen; the intent is read from that activity's shadow.
		manager.login(loginScreen);

		Intent intent = shadowOf(loginScreen).getNextStartedActivity();
		ThirdAccountBindActivity bind = Robolectric.buildActivity(ThirdAccountBindActivity.class, intent).setup().get();
		ImageView head = (ImageView) bind.findViewById(R.id.iv_third_head);
		// At most 200 rounds of idle plus a 10 ms sleep, about 2 s, and it stops as soon as a
		// drawable is set.
		for (int i = 0; i < 200 && head.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Drawable image = head.getDrawable();
		System.out.println("bind screen: open id " + intent.getStringExtra(ThirdAccountBindActivity.OPEN_ID)
				+ ", account source " + intent.getIntExtra(ThirdAccountBindActivity.ACCOUNT_SRC, 0));
		System.out.println("bind screen shows nickname \""
				+ ((TextView) bind.findViewById(R.id.tv_third_nickname)).getText() + "\" and head image "
				+ intent.getStringExtra(ThirdAccountBindActivity.HEAD_URL)
				+ (image == null ? " (not loaded)" : " (" + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + ")"));
		manager.loginOut(loginScreen);
	}
}
