/*
 * Loads the address properties once, on first use, and answers lookups from memory.
 */
package com.jh.common.app.application;

import java.io.InputStream;
import java.util.Properties;

/**
 * The server addresses of assets/address.properties, by key.
 */
public class AddressConfig {
	private static AddressConfig instance;
	private Properties addresses = new Properties();

	private AddressConfig() {
		try {
			// AppSystem's context must be set before the first getInstance; if the file cannot be
			// read, every getAddress returns null.
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("address.properties");
			try {
				addresses.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized AddressConfig getInstance() {
		if (instance == null) {
			instance = new AddressConfig();
		}
		return instance;
	}

	public String getAddress(String key) {
		return addresses.getProperty(key);
	}
}
