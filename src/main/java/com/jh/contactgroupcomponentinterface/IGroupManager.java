/*
 * Declares what callers can ask of the contact-group component: a membership test by userId and
 * squareId, and launchers for its group screen and its group web page.
 */
package com.jh.contactgroupcomponentinterface;

import android.content.Context;

/**
 * The contact-group component's interface. That component is not part of this program, so
 * ImplerControl finds no implementation of it.
 */
public interface IGroupManager {

	interface GroupInfoInterface {
		boolean isInGroup(String userId, String squareId);
	}

	GroupInfoInterface getGroupInfoInterface();

	void startActivity(Context context, String squareId, String groupName, boolean isSelfBuild, String messageType);

	void startGroupWebActivity(Context context, String title, String url, String squareId);
}
