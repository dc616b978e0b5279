/*
 * Request bean built with setters. Gson writes the capitalized fields as JSON keys, and through
 * GsonUtil it writes DateTime as "/Date(millis)/".
 */
package com.pelmedor.clubcomponent.model;

import java.util.Date;

/**
 * 获取社团请求：the associations changed after DateTime.
 */
public class GetAssociationsReq {
	private String AppId;
	private Date DateTime;

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setDateTime(Date dateTime) {
		DateTime = dateTime;
	}
}
