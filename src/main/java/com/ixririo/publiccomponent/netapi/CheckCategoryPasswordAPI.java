/*
 * A request object whose three fields become the JSON body; CategoryEncryptedDialog sends it and
 * reads only BasicResponse's Status.
 */
package com.ixririo.publiccomponent.netapi;

import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;

/**
 * Checks a locked category's password: the answer's status is true for the right one.
 */
public class CheckCategoryPasswordAPI extends BBStoryServerAPI {
	/**
	 * The field names, capitals included, are the JSON keys, so renaming a field changes the
	 * request.
	 */
	private String AppId;
	private String CategoryId;
	private String Password;

	public CheckCategoryPasswordAPI(String appId, String categoryId, String password) {
		super("CheckCategoryPassword", BasicResponse.class);
		AppId = appId;
		CategoryId = categoryId;
		Password = password;
	}
}
