/*
 * Eagerly created singleton holding the application context; setContext must run before the asset
 * and storage lookups here.
 */
package com.jh.common.app.application;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import java.io.InputStream;

/**
 * The application's context and the app's identity, read from the settings in assets.
 */
public class AppSystem {
	private static AppSystem instance = new AppSystem();
	private Context context;

	public static AppSystem getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 应用id，取自 assets/appId.xml
	 */
	public String getAppId() {
		// Opens and parses the file again on every call; nothing is cached.
		return readXMLFromAssets("appId.xml", "appId");
	}

	/**
	 * The app's storage folder, ending in "/".
	 */
	public String getAppDirPath() {
		return context.getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * The text of the first element named tag in the assets XML file, or null when there is none.
	 */
	public String readXMLFromAssets(String file, String tag) {
		InputStream in = null;
		try {
			in = context.getAssets().open(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Walks parse events until the first start tag with the wanted name, however deeply
			// nested.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					// nextText throws for a tag with child elements, which is caught and ends in
					// null.
					return parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			// Missing files and parse errors are only printed, so callers see the same null.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
}
