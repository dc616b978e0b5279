package com.jh.clubinterfacecomponent;

import android.content.Context;
import android.view.View;

/**
 * The club component's entry for other components, reached through ImplerControl.
 */
public interface IStartClubActivity {

	/**
	 * Shows the club's more-menu (join, detail, chat) under the view.
	 */
	void showPop(Context context, View view, String associationId, String squareId, String groupName);
}
