/*
 * Sets this application as AppSystem's context before the base onCreate, so it is already set
 * during base startup.
 */
package com.pelmedor.clubcomponent;

import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;

public class ClubApplication extends PublicApplication {
	
	@Override
	public void onCreate() {
		AppSystem.getInstance().setContext(this);
		super.onCreate();
	}

}
