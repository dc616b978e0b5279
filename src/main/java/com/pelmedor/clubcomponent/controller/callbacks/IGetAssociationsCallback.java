/*
 * Callback that receives either a list of associations on success or a failure message.
 */
package com.pelmedor.clubcomponent.controller.callbacks;

import com.pelmedor.clubcomponent.model.SimpleAssociationDTO;

import java.util.List;

/**
 * 获取社团列表回调接口
 */
public interface IGetAssociationsCallback {

	public void success(List<SimpleAssociationDTO> list);
	
	public void fail(String msg);
}
