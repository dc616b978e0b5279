/*
 * Same shape as the association request plus ProductType, an int that stays 0 unless set. Gson
 * writes the capitalized field names as JSON keys.
 */
package com.pelmedor.clubcomponent.model;

import java.util.Date;

/**
 * 获取社团分类请求：the categories changed after DateTime.
 */
public class GetCategoryListReq {
	private String AppId;
	private Date DateTime;
	private int ProductType;

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setDateTime(Date dateTime) {
		DateTime = dateTime;
	}

	public void setProductType(int productType) {
		ProductType = productType;
	}
}
