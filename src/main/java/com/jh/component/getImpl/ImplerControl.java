/*
 * Loads a properties registry from the app's assets once, lazily, on the first getInstance, and
 * answers lookups from it. Plain settings are read by key. Implementations are found by building a
 * "component.interface" key and instantiating the class it names. A failed load leaves the
 * registry empty, so every setting reads as "" and every implementation as null.
 */
package com.jh.component.getImpl;

import com.jh.common.app.application.AppSystem;

import java.io.InputStream;
import java.util.Properties;

/**
 * Finds the class that implements a component's interface in this program, as the registry
 * assets/components.properties names it.
 */
public class ImplerControl {
	private static ImplerControl instance;
	private Properties registry = new Properties();

	private ImplerControl() {
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("components.properties");
			try {
				registry.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized ImplerControl getInstance() {
		if (instance == null) {
			instance = new ImplerControl();
		}
		return instance;
	}

	/**
	 * A setting of the registry other than an implementation, such as the AppInit list.
	 */
	public String getSetting(String key) {
		return registry.getProperty(key, "");
	}

	/**
	 * A new instance of the class registered for the component's interface, or null when none is
	 * registered or the class is absent.
	 */
	public Object getImpl(String component, String interfaceName, Object param) {
		String name = registry.getProperty(component + "." + interfaceName);
		if (name == null) {
			return null;
		}
		try {
			// Each call creates a new object through the class's no-argument constructor.
			// Whitespace around the registered class name is trimmed first.
			return Class.forName(name.trim()).newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
