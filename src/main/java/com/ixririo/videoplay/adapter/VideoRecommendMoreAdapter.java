package com.ixririo.videoplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.videoplay.interfaces.INewsVideoRefreshCallBack;
import com.ixririo.videoplay.interfaces.IVideoContentMoreCallback;
import com.ixririo.videoplay.widget.ItemVideoRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-recommendations list. A tapped story slides the panel down and is handed to the
 * refresh callback.
 */
public class VideoRecommendMoreAdapter extends BaseAdapter {
	private Context mContext;
	private IVideoContentMoreCallback mIVideoContentMoreCallback;
	private INewsVideoRefreshCallBack mINewsVideoRefreshCallBack;
	private List<CategoryStoryResponseDTO> stories = new ArrayList<CategoryStoryResponseDTO>();

	public VideoRecommendMoreAdapter(Context context, IVideoContentMoreCallback callback) {
		this.mContext = context;
		this.mIVideoContentMoreCallback = callback;
	}

	public void setINewsVideoRefreshCallBack(INewsVideoRefreshCallBack callBack) {
		this.mINewsVideoRefreshCallBack = callBack;
	}

	/**
	 * The id of the last story shown, where the next page starts; null when the list is empty.
	 */
	public String getLastId() {
		return stories.isEmpty() ? null : stories.get(stories.size() - 1).getId();
	}

	public void notifyDataSetChanged(List<CategoryStoryResponseDTO> list) {
		stories.clear();
		if (list != null) {
			stories.addAll(list);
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
				stories.add(story);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stories.size();
	}

	@Override
	public Object getItem(int position) {
		return stories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemVideoRecommend item = new ItemVideoRecommend(mContext, new INewsVideoRefreshCallBack() {
			@Override
			public void refreshVideo(CategoryStoryResponseDTO story) {
				mIVideoContentMoreCallback.animDown();
				mINewsVideoRefreshCallBack.refreshVideo(story);
			}
		});
		item.setData(stories.get(position));
		return item;
	}
}
