/*
 * Read-only bean filled by Gson. Content stays null when the JSON omits it, and Data arrives
 * through GsonUtil's date adapter.
 */
package com.pelmedor.clubcomponent.model;

import java.util.Date;
import java.util.List;

/**
 * 获取社团分类返回：the changed categories, valid and invalid, and Data, the newest change time.
 */
public class GetCategoryListRes {
	private List<SimpleClassificationDTO> Content;
	private Date Data;

	public List<SimpleClassificationDTO> getContent() {
		return Content;
	}

	public Date getData() {
		return Data;
	}
}
