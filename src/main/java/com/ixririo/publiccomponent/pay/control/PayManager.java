/*
 * A process-wide singleton that answers purchase questions from BillingService: a story is usable
 * only when both its category and its own id are free or already bought.
 */
package com.ixririo.publiccomponent.pay.control;

import android.content.Context;
import android.widget.Toast;

import com.jh.common.login.ILoginService;
import com.pelmedor.commonlib.R;

import billing.BillingService;

/**
 * Payment of the stories: a story of a priced category plays, and may be operated and shared,
 * once the billing service has the signed-in user's purchase of it; others are free.
 */
public class PayManager {
	private static PayManager instance = new PayManager();

	public interface PayVerify {
		void sucess();
	}

	public static PayManager getInstance() {
		return instance;
	}

	/**
	 * Both the category and the story must pass; for example, a free category with a priced,
	 * unbought story gives false.
	 */
	public boolean hasOperateAuthor(String categoryId, String id) {
		return isPaid(categoryId) && isPaid(id);
	}

	/**
	 * Only the story's own id is checked here, not its category.
	 */
	public boolean hasShareAuthor(String id) {
		return isPaid(id);
	}

	/**
	 * A free or purchased story goes on to verify.sucess(); one still to be bought does not play.
	 */
	public void storyPlayDeal(Context context, String categoryId, String name, String coverUrl, String id, int mediaType, PayVerify verify, boolean isPlaying) {
		if (isPaid(categoryId) && isPaid(id)) {
			verify.sucess();
		} else {
			// The message names the story, and verify is not called, so the caller's play step
			// never runs.
			Toast.makeText(context, context.getString(R.string.story_need_purchase, name), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Whether the product (a category or a story) is free or bought by the signed-in user.
	 */
	private boolean isPaid(String productId) {
		// A free product passes without looking up the login, because || stops before
		// hasPurchased.
		return !BillingService.getInstance().isPriced(productId) || BillingService.getInstance().hasPurchased(ILoginService.getIntance().getLoginUserId(), productId);
	}
}
