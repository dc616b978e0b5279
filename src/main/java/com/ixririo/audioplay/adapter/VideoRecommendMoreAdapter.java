package com.ixririo.audioplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixririo.audioplay.interfaces.INewsAudioRefreshCallBack;
import com.ixririo.audioplay.widget.ItemAudioRecommend;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多推荐列表，每行是一条ItemAudioRecommend
 */
public class VideoRecommendMoreAdapter extends BaseAdapter {
	private Context context;
	private List<CategoryStoryResponseDTO> storys = new ArrayList<CategoryStoryResponseDTO>();
	private String fromWhere;
	private INewsAudioRefreshCallBack mINewsAudioRefreshCallBack;

	public VideoRecommendMoreAdapter(Context context) {
		this.context = context;
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	public void setINewsAudioRefreshCallBack(INewsAudioRefreshCallBack mINewsAudioRefreshCallBack) {
		this.mINewsAudioRefreshCallBack = mINewsAudioRefreshCallBack;
	}

	/**
	 * 最后一条的id，分页加载时从它往后取；没有数据时为null
	 */
	public String getLastId() {
		return storys.isEmpty() ? null : storys.get(storys.size() - 1).getId();
	}

	public void notifyDataSetChanged(List<CategoryStoryResponseDTO> list) {
		storys.clear();
		if (list != null) {
			storys.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds a page, which starts with the last story already held.
	 */
	public void loadMoreNotifyDataSetChanged(List<CategoryStoryResponseDTO> list) {
		String lastId = getLastId();
		for (CategoryStoryResponseDTO story : list) {
			if (!story.getId().equals(lastId)) {
				storys.add(story);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return storys.size();
	}

	@Override
	public Object getItem(int position) {
		return storys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemAudioRecommend item = new ItemAudioRecommend(context, mINewsAudioRefreshCallBack);
		item.setFromWhere(fromWhere);
		item.setData(storys.get(position));
		return item;
	}
}
