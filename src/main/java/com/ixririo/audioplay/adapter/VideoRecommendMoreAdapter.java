/*
 * Builds the rows of the more-recommendations list: each row is a new ItemAudioRecommend that
 * shows one held story and, when tapped, hands that story and the fromWhere tag to the refresh
 * callback. Set the tag and the callback before rows are built, because rows already made keep the
 * values they had when they were built.
 */
package com.ixririo.audioplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixririo.audioplay.interfaces.INewsAudioRefreshCallBack;
import com.ixririo.audioplay.widget.ItemAudioRecommend;
import com.ixririo.publiccomponent.adapter.StoryPagesAdapter;

/**
 * 更多推荐列表，每行是一条ItemAudioRecommend
 */
public class VideoRecommendMoreAdapter extends StoryPagesAdapter {
	private Context context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call and convertView is not reused, so each row carries only
		// this position's story.
		ItemAudioRecommend item = new ItemAudioRecommend(context, mINewsAudioRefreshCallBack);
		item.setFromWhere(fromWhere);
		item.setData(stories.get(position));
		return item;
	}
}
