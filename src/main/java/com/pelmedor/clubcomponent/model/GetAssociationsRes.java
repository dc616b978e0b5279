/*
 * Read-only bean filled by Gson. Content stays null when the JSON omits it, and Data arrives
 * through GsonUtil's date adapter.
 */
package com.pelmedor.clubcomponent.model;

import java.util.Date;
import java.util.List;

/**
 * 获取社团返回：the changed associations, valid and invalid, and Data, the newest change time.
 */
public class GetAssociationsRes {
	private List<SimpleAssociationDTO> Content;
	private Date Data;

	public List<SimpleAssociationDTO> getContent() {
		return Content;
	}

	public Date getData() {
		return Data;
	}
}
