/*
 * Turns a JSON payload holding an AppId and a MediaInfo object into a MediaDTO and hands it out
 * through getData.
 */
package com.ixririo.category.recommend.item;

import com.jh.util.GsonUtil;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.newsRecommendInterface.INewsDataControl;
import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDataControlimpl implements INewsDataControl {
	private MediaDTO newsDTO;
	@Override
	public void setData(String json) {
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			String id = obj.getString("AppId");
			String jsonStr = obj.getString("MediaInfo");
			// The item is marked with state type 6 and uses its category id as its news id. If
			// parsing fails, newsDTO keeps its previous value, which is null on first use.
			newsDTO = GsonUtil.parseMessage(jsonStr, MediaDTO.class);
			newsDTO.setaNewsStateType(6);
			newsDTO.setaNewsId(newsDTO.getCategoryId());
			newsDTO.setAppId(id);
		} catch (GsonUtil.JSONException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ANewsDTO getData() {
		return newsDTO;
	}
}
