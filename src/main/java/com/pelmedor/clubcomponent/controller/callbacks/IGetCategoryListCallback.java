/*
 * Callback that receives either a list of classifications on success or a failure message.
 */
package com.pelmedor.clubcomponent.controller.callbacks;

import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;

import java.util.List;

/**
 * 获取社团分类回调
 */
public interface IGetCategoryListCallback {

	public void success(List<SimpleClassificationDTO> list);

	public void fail(String msg);
}
