/*
 * Keeps one MVPPlayInfo per media id in a map and creates it on first request, so every caller
 * shares the same object for a story.
 */
package com.ixririo.publiccomponent.util;

import com.ixririo.publiccomponent.model.MVPPlayInfo;
import com.jh.common.app.application.AppSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * The play state of each story while the application runs.
 */
public class MVPPlayUtils {
	private static MVPPlayUtils instance = new MVPPlayUtils();
	/**
	 * The context seen on the previous call; a different context clears the map.
	 */
	private Object application;
	private Map<String, MVPPlayInfo> infos = new HashMap<String, MVPPlayInfo>();

	public static MVPPlayUtils getInstance() {
		return instance;
	}

	/**
	 * Synchronized so the check, the clear and the insert happen together on the plain HashMap.
	 */
	public synchronized MVPPlayInfo getVideoPlayInfo(String mediaId) {
		// A new application starts with no state.
		if (application != AppSystem.getInstance().getContext()) {
			application = AppSystem.getInstance().getContext();
			infos.clear();
		}
		MVPPlayInfo info = infos.get(mediaId);
		if (info == null) {
			info = new MVPPlayInfo();
			infos.put(mediaId, info);
		}
		return info;
	}
}
