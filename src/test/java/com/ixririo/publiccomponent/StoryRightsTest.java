/*
 * Tests payment and category rights against the stub server and BillingService. It covers
 * PayManager's play and share rights, the rights CategoryAuthManage fetches when
 * PublicComponentApp starts, and password unlocking through CategoryEncryptedDialog. setUp starts
 * the server, builds a resumed Activity to host dialogs, runs initApp and waits until cat-member
 * reports true. Every test therefore begins with the fetched rights in place. PayManager and the
 * dialog both report into one results list, and tests compare its toString against expected
 * sequences.
 */
package com.ixririo.publiccomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ixririo.publiccomponent.pay.control.PayManager;
import com.ixririo.publiccomponent.rightsmanage.CategoryAuthManage;
import com.ixririo.publiccomponent.rightsmanage.CategoryEncryptedDialog;
import com.jh.common.login.ILoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import billing.BillingService;
import stubserver.StubServer;
import testsupport.Robo;

/**
 * Payment and the categories' rights: the billing stand-in's priced categories, the rights fetched
 * at the app's start and the password of a locked category.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryRightsTest {
	/**
	 * Log of callback outcomes in arrival order; JUnit builds a new instance for each test, so
	 * each test starts with it empty.
	 */
	private final List<String> results = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		// A real resumed Activity, needed as the host for the password dialog and for
		// storyPlayDeal.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PublicComponentApp().initApp(RuntimeEnvironment.getApplication(), null);
		// cat-member turning true is the sign that the rights requested at start have arrived.
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CategoryAuthManage.getInstance(activity).getCategoryAuthStatus("cat-member");
			}
		});
	}

	/**
	 * Adds "played" only on success, so a refused play leaves results unchanged.
	 */
	private final PayManager.PayVerify verify = new PayManager.PayVerify() {
		public void sucess() {
			results.add("played");
		}
	};

	@Test
	public void aPricedCategoryNeedsThePurchaseThatOnlyATestRecords() {
		// Purchases are recorded per user, so the user set here is the one recordPurchase names
		// below.
		ILoginService.getIntance().setLoginUser("u-buyer", "session");
		PayManager pay = PayManager.getInstance();
		// Without a purchase, cat-course grants neither playing nor sharing, and storyPlayDeal
		// never calls sucess.
		assertFalse(pay.hasOperateAuthor("cat-course", "st-11"));
		assertFalse(pay.hasShareAuthor("st-11"));
		pay.storyPlayDeal(activity, "cat-course", "儿童英语第一课", null, "st-11", 0, verify, false);
		assertEquals("[]", results.toString());

		// cat-tales and a category the server doesn't name are open without any purchase, and
		// playing calls sucess at once.
		assertTrue(pay.hasOperateAuthor("cat-tales", "st-01"));
		assertTrue(pay.hasShareAuthor("st-01"));
		assertTrue(pay.hasOperateAuthor("cat-unnamed", "st-unnamed"));
		pay.storyPlayDeal(activity, "cat-tales", "小红帽", null, "st-01", 0, verify, false);
		assertEquals("[played]", results.toString());

		// The recorded purchase takes effect for the same PayManager instance, with no restart or
		// refetch.
		BillingService.getInstance().recordPurchase("u-buyer", "cat-course");
		assertTrue(pay.hasOperateAuthor("cat-course", "st-11"));
		assertTrue(pay.hasShareAuthor("st-11"));
	}

	@Test
	public void theServerNamesTheRightsAndAnUnnamedCategoryIsOpen() {
		CategoryAuthManage auth = CategoryAuthManage.getInstance(activity);
		// Both report false here, so the open rights of the test above don't come from these
		// statuses.
		assertFalse(auth.getCategoryAuthStatus("cat-tales"));
		assertFalse(auth.getCategoryAuthStatus("cat-unnamed"));
		CategoryEncryptedDialog enc = CategoryEncryptedDialog.getInstance(activity);
		// cat-secret is locked, while a category the server doesn't name counts as unlocked.
		assertEquals(CategoryEncryptedDialog.CategoryEncryptedStatus.lock, enc.getCategoryEncryptedStatus("cat-secret"));
		assertEquals(CategoryEncryptedDialog.CategoryEncryptedStatus.unlock, enc.getCategoryEncryptedStatus("cat-unnamed"));
	}

	/**
	 * Each finished decryption adds exactly one entry, so the list's size counts completed
	 * attempts.
	 */
	private final CategoryEncryptedDialog.DecryptionCallBack callBack = new CategoryEncryptedDialog.DecryptionCallBack() {
		public void onOk() {
			results.add("ok");
		}

		public void onError() {
			results.add("error");
		}
	};

	/**
	 * Opens cat-secret's dialog, types into the latest dialog's view, presses OK and waits until
	 * results holds the given total. The total counts everything logged in the test so far. The
	 * parameter shadows the field, hence the qualified StoryRightsTest.this.results.
	 */
	private void enterPassword(String password, final int results) throws Exception {
		CategoryEncryptedDialog.getInstance(activity).categoryDecryption(activity, "cat-secret", callBack);
		// The dialog categoryDecryption has just shown is the latest one.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Robo.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StoryRightsTest.this.results.size() == results;
			}
		});
	}

	@Test
	public void aLockedCategoryOpensWithTheServersPasswordAndStaysOpen() throws Exception {
		// cat-tales isn't locked: onOk runs synchronously, with no dialog, since "[ok]" is checked
		// without waiting.
		CategoryEncryptedDialog.getInstance(activity).categoryDecryption(activity, "cat-tales", callBack);
		assertEquals("[ok]", results.toString());

		// A wrong password calls onError; the total is 2 because the first "ok" is already logged.
		enterPassword("0000", 2);
		assertEquals("[ok, error]", results.toString());
		// The accepted password calls onOk, and cat-secret then reports unlock for later queries.
		enterPassword("1234", 3);
		assertEquals("[ok, error, ok]", results.toString());
		assertEquals(CategoryEncryptedDialog.CategoryEncryptedStatus.unlock,
				CategoryEncryptedDialog.getInstance(activity).getCategoryEncryptedStatus("cat-secret"));
	}
}
