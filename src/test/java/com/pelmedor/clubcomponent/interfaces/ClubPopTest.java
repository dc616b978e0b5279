/*
 * Drives the club's more-menu the way another component would, and follows each entry's click to
 * the screen it starts. tap shows the menu under the host's only button, clicks one entry and
 * returns the Intent that was started. web then opens that Intent's web screen to read its title
 * and loaded URL. Sign-in state lives in ILoginService, so a test sets it before calling tap, and
 * the expected URLs are built from AddressConfig's SNS address.
 */
package com.pelmedor.clubcomponent.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jh.clubinterfacecomponent.IStartClubActivity;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.webviewcomponent.JHWebViewActivity;
import com.pelmedor.clubcomponent.ClubActivity;
import com.pelmedor.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The club's more-menu, reached as other components reach it: IStartClubActivity through
 * ImplerControl, shown under a view of an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubPopTest {
	/**
	 * Query suffix that the apply URL must end with; the test compares its ids exactly as written.
	 */
	static final String IDS = "&curChangeOrg=5d2a9b7c-1e3f-4a6b-8c0d-9e8f7a6b5c4d&changeOrg=5d2a9b7c-1e3f-4a6b-8c0d-9e8f7a6b5c4d"
			+ "&appId=8c3e1c5a-7b2f-4d0e-9a61-2f4b5c6d7e80";
	private Activity host;
	private Button anchor;

	@Before
	public void setUp() {
		// Clears the signed-in user so every test starts signed out, whatever an earlier test left
		// set.
		ILoginService.getIntance().setLoginUser(null, null);
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		host = controller.get();
		anchor = new Button(host);
		// The button is set as content before start, resume and visible, so it sits in a shown
		// window when a menu is dropped under it.
		host.setContentView(anchor);
		controller.start().resume().visible();
	}

	/** Shows the menu, taps the entry and checks that it closed the menu; returns what it started. */
	private Intent tap(String squareId, int entry) {
		IStartClubActivity start = (IStartClubActivity) ImplerControl.getInstance().getImpl("club", "IStartClubActivity", null);
		start.showPop(host, anchor, "a1", squareId, "合唱团群");
		// The application's shadow gives the popup most recently shown anywhere in the app, which
		// is the menu just opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(entry).performClick();
		assertFalse(pop.isShowing());
		// Null when the click started no activity, which the chat test relies on.
		return shadowOf(host).getNextStartedActivity();
	}

	/** Opens the web screen as the intent asks; returns its title and loaded URL. */
	private static String web(Intent intent) {
		assertEquals(JHWebViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(JHWebViewActivity.class, intent).setup().get();
		// Takes the WebView to be the first child of the content frame; a different layout would
		// break this cast.
		WebView view = (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return screen.getTitle() + " " + shadowOf(view).getLastLoadedUrl();
	}

	private static String sns() {
		return AddressConfig.getInstance().getAddress("SNSAddress");
	}

	@Test
	public void joinClubAsksForSignInThenOpensTheApplyPage() {
		assertEquals(LoginActivity.class.getName(), tap("sq1", R.id.tv_join_club).getComponent().getClassName());

		ILoginService.getIntance().setLoginUser("u1", "s1");
		// With user u1, session s1 and club a1, the expected text is the title, a space, then the
		// SNS address followed by Association/Apply?AssociationId=a1&userId=u1&sessionId=s1 and
		// IDS.
		assertEquals("报名加入 " + sns() + "Association/Apply?AssociationId=a1&userId=u1&sessionId=s1" + IDS,
				web(tap("sq1", R.id.tv_join_club)));
	}

	@Test
	public void clubDetailOpensTheInfoPageSignedOut() {
		// A null square id and no signed-in user still open the info page; only the start of the
		// URL, up to AssociationId=a1&, is checked.
		assertTrue(web(tap(null, R.id.tv_club_detail)).startsWith("社团详情 " + sns() + "Association/Info?AssociationId=a1&"));
	}

	@Test
	public void clubChatNeedsSignInAGroupAndTheContactGroupComponent() {
		assertEquals(LoginActivity.class.getName(), tap("sq1", R.id.tv_club_chat).getComponent().getClassName());

		ILoginService.getIntance().setLoginUser("u1", "s1");
		// Signed in but with no group, the entry starts nothing and shows a toast instead.
		assertNull(tap(null, R.id.tv_club_chat));
		assertEquals("该社团没有绑定群组", ShadowToast.getTextOfLatestToast());
		// With a group it still starts nothing, and shows a different toast.
		assertNull(tap("sq1", R.id.tv_club_chat));
		assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signingInRefusesAnEmptyAccountAndLetsJoinSeeTheUser() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		assertFalse(ILoginService.getIntance().isUserLogin());
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.et_account)).setText("alice");
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(login.isFinishing());
		assertTrue(ILoginService.getIntance().isUserLogin());
		// The ids come from the sign-in, so they are read back rather than written into the
		// expected URL.
		String userId = ILoginService.getIntance().getLoginUserId();
		assertEquals("报名加入 " + sns() + "Association/Apply?AssociationId=a1&userId=" + userId + "&sessionId="
				+ ILoginService.getIntance().getSessionId() + IDS, web(tap("sq1", R.id.tv_join_club)));
	}

	@Test
	public void startClubActivityOpensTheClubHomeScreenAsANewTask() {
		StartClubActivity.getInstance().startClubActivity();
		// The start is read from the application, not from host, as startClubActivity is given no
		// activity to start from.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ClubActivity.class.getName(), next.getComponent().getClassName());
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// activity.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
