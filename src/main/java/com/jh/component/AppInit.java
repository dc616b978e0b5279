/*
 * Start-up contract: each listed component's implementation receives the Application and a
 * messageMethod string.
 */
package com.jh.component;

import android.app.Application;

/**
 * A component's start-up hook, called by PublicApplication for each component that
 * assets/components.properties lists.
 */
public interface AppInit {
	public void initApp(Application application, String messageMethod);
}
