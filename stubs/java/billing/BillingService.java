package billing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/**
 * A stand-in for the billing service that sells the priced story categories. It names the
 * categories with a Price in stubs/data/story.json, and their stories, as priced, and answers
 * that nobody has paid: only a test's own call to recordPurchase records a purchase.
 */
public class BillingService {
	private static BillingService instance = new BillingService();
	private final Set<String> purchases = new HashSet<String>();

	public static BillingService getInstance() {
		return instance;
	}

	/**
	 * Whether the product (a category, or a story of one) is priced.
	 */
	public synchronized boolean isPriced(String productId) {
		return pricedCategory(productId) != null;
	}

	public synchronized boolean hasPurchased(String userId, String productId) {
		return purchases.contains(userId + "/" + pricedCategory(productId));
	}

	/**
	 * For tests only: records the user's purchase of the category.
	 */
	public synchronized void recordPurchase(String userId, String categoryId) {
		purchases.add(userId + "/" + categoryId);
	}

	/**
	 * The priced category that the product is or belongs to; null for a free one.
	 */
	private String pricedCategory(String productId) {
		JsonObject data = StubServer.data("story");
		String categoryId = productId;
		for (JsonElement story : data.getAsJsonArray("Stories")) {
			if (story.getAsJsonObject().get("Id").getAsString().equals(productId)) {
				categoryId = story.getAsJsonObject().get("CategoryId").getAsString();
			}
		}
		for (JsonElement category : data.getAsJsonArray("Categories")) {
			JsonObject c = category.getAsJsonObject();
			if (c.get("Id").getAsString().equals(categoryId) && c.get("Price").getAsDouble() > 0) {
				return categoryId;
			}
		}
		return null;
	}
}
