/*
 * Fetches association records from the server, mirrors them into the local category database and
 * hands the list to a callback. doTask must run before success, because it fills res and
 * associationDTOs, which success reads. doTask needs a network connection, posts the serialized
 * request, inserts each item whose valid flag is set and deletes each other item by id. success
 * saves the server's time as the new sync point and passes the list on, while fail forwards the
 * message.
 */
package com.pelmedor.clubcomponent.controller.tasks;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;
import com.pelmedor.clubcomponent.controller.callbacks.IGetAssociationsCallback;
import com.pelmedor.clubcomponent.controller.db.CategoryListDBHelper;
import com.pelmedor.clubcomponent.controller.utils.ClubSyncUtil;
import com.pelmedor.clubcomponent.controller.utils.HttpUrls;
import com.pelmedor.clubcomponent.model.GetAssociationsReq;
import com.pelmedor.clubcomponent.model.GetAssociationsRes;
import com.pelmedor.clubcomponent.model.SimpleAssociationDTO;

import java.util.List;

public class GetAssociationsTask extends BaseTask {
	private GetAssociationsReq req;
	private IGetAssociationsCallback callback;
	private List<SimpleAssociationDTO> associationDTOs;
	private GetAssociationsRes res;
	public GetAssociationsTask(GetAssociationsReq req,IGetAssociationsCallback callback){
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

            String urlEnd = HttpUrls.GetAssociations();
            String strData = webHttpClient.request(urlEnd, GsonUtil.format(req));
            res = GsonUtil.parseMessage(strData,
            		GetAssociationsRes.class);
            if(res!=null){
            	associationDTOs = res.getContent();
            	// A stored time of 0 means no sync has been saved yet, so the local associations
            	// are cleared and this response rebuilds the table from empty.
            	if(ClubSyncUtil.getInstance().getSyncAssociationTime()==0){
            			CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).deleteAssociations();
            	}
            		for(SimpleAssociationDTO dto:associationDTOs){
            			boolean isValid = dto.isIsValid();
            			if(isValid){
            				CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).insertAssociation(dto);
            			}else{//添加删除
            				CategoryListDBHelper.getInstance(AppSystem.getInstance().getContext()).deleteAssociationById(dto.getId());
            			}
            		}
            }
        } catch (Exception e) {
        	e.printStackTrace();
			throw new JHException("");
        }
	
	}

	@Override
	public void success() {
		if(callback!=null){
			if(associationDTOs!=null){
				// The time is saved only here, after a list was parsed, so a failed doTask leaves
				// the previous sync point in place.
				if(res.getData()!=null){
					ClubSyncUtil.getInstance().setSyncAssociationTime(res.getData().getTime());
				}
				callback.success(associationDTOs);
			}else{
				// A null response reaches the callback as a failure with no message.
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
