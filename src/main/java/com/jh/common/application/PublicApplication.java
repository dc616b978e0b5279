/*
 * Starts each listed component by reflection when the application starts.
 */
package com.jh.common.application;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;

/**
 * The application: at start it calls the AppInit of each component that the settings list.
 */
public class PublicApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The AppInit setting is a comma-separated list of class names, each needing a public
		// no-argument constructor; a failing one is printed and skipped.
		for (String name : ImplerControl.getInstance().getSetting("AppInit").split(",")) {
			try {
				((AppInit) Class.forName(name.trim()).newInstance()).initApp(this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
