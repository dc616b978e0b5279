/*
 * Implements the component init hook with an empty initApp, so no startup work runs.
 */
package com.pelmedor.clubcomponent;

import android.app.Application;

import com.jh.component.AppInit;

public class ClubApp implements AppInit {

	@Override
	public void initApp(Application application, String messageMethod) {

	}

}
