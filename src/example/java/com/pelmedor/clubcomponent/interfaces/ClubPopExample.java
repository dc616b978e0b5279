/*
 * Uses the club's IStartClubActivity as another component would, showing its more-menu under a
 * button in a plain host activity. Each menu entry is tapped once signed out and once after
 * signing in through LoginActivity, and the result is printed as either the screen it opened or a
 * toast. Then, with the stub server running, startClubActivity opens the club home screen, which
 * is printed with whether it was started as a new task. host and anchor are set up in run before
 * tapEach uses them.
 */
package com.pelmedor.clubcomponent.interfaces;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jh.clubinterfacecomponent.IStartClubActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Another component's part: gets the club's IStartClubActivity through ImplerControl, shows the
 * more-menu under a button of its activity, taps each entry signed out and then signed in, and
 * prints what opened; then opens the club home screen through startClubActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubPopExample {
	private Activity host;
	private Button anchor;

	@Test
	public void run() throws Exception {
		// Clears the user so the first round runs signed out.
		ILoginService.getIntance().setLoginUser(null, null);
		// The anchor is set as content between create and start, so by the time the popup is shown
		// it sits in a resumed, visible window.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		host = controller.get();
		anchor = new Button(host);
		anchor.setText("更多");
		host.setContentView(anchor);
		controller.start().resume().visible();

		System.out.println("-- signed out");
		tapEach();

		// Signs in through the real login screen: an account is typed and the login button tapped;
		// the printed user id shows the result.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("alice");
		login.findViewById(R.id.bt_login).performClick();
		System.out.println("-- signed in as alice: userId " + ILoginService.getIntance().getLoginUserId());
		tapEach();

		// Started here because the club home screen loads from the server once it is built.
		StubServer.start();
		StartClubActivity.getInstance().startClubActivity();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		System.out.println("startClubActivity -> " + opened.getClass().getSimpleName() + " opened"
				+ ((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ? " as a new task" : ""));
		StubServer.stop();
	}

	private void tapEach() throws Exception {
		int[] entries = { R.id.tv_join_club, R.id.tv_club_detail, R.id.tv_club_chat };
		String[] names = { "加入社团", "社团详情", "社团群聊" };
		for (int i = 0; i < entries.length; i++) {
			// The menu is shown anew for each entry, and getLatestPopupWindow returns the one just
			// shown.
			IStartClubActivity start = (IStartClubActivity) ImplerControl.getInstance().getImpl("club", "IStartClubActivity", null);
			start.showPop(host, anchor, "a2000000-0000-4000-8000-000000000001", "sq1", "篮球队群");
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			pop.getContentView().findViewById(entries[i]).performClick();
			Intent next = shadowOf(host).getNextStartedActivity();
			// No started activity means the entry only showed a toast.
			if (next == null) {
				System.out.println(names[i] + " -> toast " + ShadowToast.getTextOfLatestToast());
				continue;
			}
			Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// Only web screens carry this extra, so other screens print without a URL.
			JHWebViewData web = (JHWebViewData) next.getSerializableExtra("JHWebViewData");
			System.out.println(names[i] + " -> " + opened.getClass().getSimpleName() + " \"" + opened.getTitle() + "\""
					+ (web == null ? "" : " " + web.getUrl()));
		}
	}
}
