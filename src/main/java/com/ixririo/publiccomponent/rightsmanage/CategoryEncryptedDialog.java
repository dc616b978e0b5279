/*
 * Decides whether a category is locked and, if it is, drives the unlock: a password dialog, then a
 * CheckCategoryPasswordAPI request, then a stored unlock mark. Lock flags come from the
 * category_rights preferences and unlock marks from category_unlock, and
 * getCategoryEncryptedStatus combines the two. categoryDecryption is the entry point;
 * checkPassword runs only from the dialog's OK button, and its answer arrives later through the
 * request callback.
 */
package com.ixririo.publiccomponent.rightsmanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.ixririo.publiccomponent.netapi.CheckCategoryPasswordAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.commonlib.R;

/**
 * The password locks of the categories, as the story server gave them at the app's start (see
 * PublicComponentApp). A locked category asks for its password, which the server checks; the
 * right one unlocks it on this device for good.
 */
public class CategoryEncryptedDialog {
	/**
	 * Read only by getCategoryEncryptedStatus; the dialog and the password check use the context
	 * passed to them instead.
	 */
	private Context context;

	public enum CategoryEncryptedStatus {
		lock, unlock
	}

	public interface DecryptionCallBack {
		void onOk();

		void onError();
	}

	private CategoryEncryptedDialog(Context context) {
		this.context = context;
	}

	public static CategoryEncryptedDialog getInstance(Context context) {
		return new CategoryEncryptedDialog(context);
	}

	public CategoryEncryptedStatus getCategoryEncryptedStatus(String categoryId) {
		// A missing lock_ key reads as false, so a category the server did not list counts as
		// open.
		boolean locked = context.getSharedPreferences("category_rights", Context.MODE_PRIVATE).getBoolean("lock_" + categoryId, false);
		boolean unlocked = context.getSharedPreferences("category_unlock", Context.MODE_PRIVATE).getBoolean(categoryId, false);
		// A category is locked only when the server lock is set and there is no unlock mark; for
		// example, locked true with unlocked true gives unlock.
		return locked && !unlocked ? CategoryEncryptedStatus.lock : CategoryEncryptedStatus.unlock;
	}

	/**
	 * An open category goes straight on to onOk; a locked one asks for its password first: the
	 * right one goes on to onOk, a wrong one to onError.
	 */
	public void categoryDecryption(final Context context, final String categoryId, final DecryptionCallBack callBack) {
		if (getCategoryEncryptedStatus(categoryId) != CategoryEncryptedStatus.lock) {
			callBack.onOk();
			return;
		}
		final EditText password = new EditText(context);
		// Masks the typed characters as a password.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The Cancel button only closes the dialog and calls neither onOk nor onError, so the
		// caller hears nothing back.
		new AlertDialog.Builder(context).setTitle(R.string.story_category_password).setView(password)
				.setPositiveButton(R.string.story_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkPassword(context, categoryId, password.getText().toString(), callBack);
					}
				}).setNegativeButton(R.string.story_cancel, null).show();
	}

	private void checkPassword(final Context context, final String categoryId, String password, final DecryptionCallBack callBack) {
		CheckCategoryPasswordAPI api = new CheckCategoryPasswordAPI(AppSystem.getInstance().getAppId(), categoryId, password);
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				// A failed request, which arrives as a null answer, is handled the same way as a
				// wrong password.
				if (response != null && response.getStatus()) {
					// Stored before onOk, so the next call to categoryDecryption skips the dialog;
					// nothing here ever clears the mark.
					context.getSharedPreferences("category_unlock", Context.MODE_PRIVATE).edit().putBoolean(categoryId, true).commit();
					callBack.onOk();
				} else {
					Toast.makeText(context, R.string.story_password_wrong, Toast.LENGTH_SHORT).show();
					callBack.onError();
				}
			}
		});
		BBStoryRestClient.execute(api);
	}
}
