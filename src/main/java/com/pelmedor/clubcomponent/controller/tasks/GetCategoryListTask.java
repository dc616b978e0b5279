/*
 * Fetches category records from the server, mirrors them into the local category database and
 * hands them, sorted, to a callback. doTask must run before success, because it fills res and
 * classificationDTOs, which success reads. doTask needs a network connection, posts the serialized
 * request, inserts each valid item and deletes each invalid one by id. success saves the server's
 * time as the new sync point and passes the list on, while fail forwards the message.
 */
package com.pelmedor.clubcomponent.controller.tasks;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;
import com.pelmedor.clubcomponent.controller.callbacks.IGetCategoryListCallback;
import com.pelmedor.clubcomponent.controller.db.CategoryListDBHelper;
import com.pelmedor.clubcomponent.controller.utils.CategoryCompare;
import com.pelmedor.clubcomponent.controller.utils.ClubSyncUtil;
import com.pelmedor.clubcomponent.controller.utils.HttpUrls;
import com.pelmedor.clubcomponent.model.GetCategoryListReq;
import com.pelmedor.clubcomponent.model.GetCategoryListRes;
import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;

import java.util.Collections;
import java.util.List;

public class GetCategoryListTask extends BaseTask {
	private GetCategoryListReq req;
	private IGetCategoryListCallback callback;
	private List<SimpleClassificationDTO> classificationDTOs;
	private GetCategoryListRes res;
	public GetCategoryListTask(GetCategoryListReq req,IGetCategoryListCallback callback){
		this.req = req;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(AppSystem.getInstance()
				.getContext())) {
			throw new JHException("");
		}
		try {
	        JHHttpClient webHttpClient = ContextDTO.getWebClient();
         
            String urlEnd = HttpUrls.GetCategoryList();
            String strData = webHttpClient.request(urlEnd, GsonUtil.format(req));
            res = GsonUtil.parseMessage(strData,
            		GetCategoryListRes.class);
            if(res!=null){
            	classificationDTOs = res.getContent();
            	//数据在本地初始化的时候，做一个清空
            	if(ClubSyncUtil.getInstance().getSyncCategoryTime()==0){
            			CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).deleteCategoryList();
            	}
            		// Items are written in response order, so an entry whose valid flag is off
            		// removes a category stored by an earlier sync.
            		for(SimpleClassificationDTO dto:classificationDTOs){
            			boolean isValid = dto.isIsValid();
            			if(isValid){
            				CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).insertCategory(dto);
            			}else{//添加删除
            				CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).deleteCategoryById(dto.getId());
            			}
            		}
            	// Sorting happens after the database writes, so only the list given to the
            	// callback is ordered. For example, orders 5, 1, 3 become 1, 3, 5.
            	CategoryCompare categoryCompare = new CategoryCompare();
		     	Collections.sort(classificationDTOs ,categoryCompare);
            }
        } catch (Exception e) {
        	// Any failure becomes a JHException, and database changes made before it remain.
        	e.printStackTrace();
			throw new JHException("");
        }
	}

	@Override
	public void success() {
		if(callback!=null){
			if(classificationDTOs!=null){
				// The sync time advances only after a successful parse, so a failed run keeps the
				// earlier sync point.
				if(res.getData()!=null){
					ClubSyncUtil.getInstance().setSyncCategoryTime(res.getData().getTime());
				}
				callback.success(classificationDTOs);
			}else{
				// A null response is reported to the callback as a failure with no message.
				callback.fail(null);
			}
		}
	}

	@Override
	public void fail(String errorMessage) {
		if(callback!=null){
			callback.fail(errorMessage);
		}
		
	}

}
