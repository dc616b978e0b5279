/*
 * Holds three strings. Only AppId has a setter, so AppIcon and AppName stay null unless something
 * fills the fields by other means.
 */
package com.pelmedor.newsRecommendInterface.model;

/**
 * An item of a news list: the app it belongs to, with that app's icon and name.
 */
public class ANewsDTO {
	private String AppId;
	private String AppIcon;
	private String AppName;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getAppIcon() {
		return AppIcon;
	}

	public String getAppName() {
		return AppName;
	}
}
