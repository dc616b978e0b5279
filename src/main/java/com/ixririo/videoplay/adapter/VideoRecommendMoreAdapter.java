/*
 * Adapts the inherited story list into recommendation rows; a tap first slides the panel down,
 * then passes the story on.
 */
package com.ixririo.videoplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixririo.publiccomponent.adapter.StoryPagesAdapter;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.videoplay.interfaces.INewsVideoRefreshCallBack;
import com.ixririo.videoplay.interfaces.IVideoContentMoreCallback;
import com.ixririo.videoplay.widget.ItemVideoRecommend;

/**
 * The more-recommendations list. A tapped story slides the panel down and is handed to the
 * refresh callback.
 */
public class VideoRecommendMoreAdapter extends StoryPagesAdapter {
	private Context mContext;
	private IVideoContentMoreCallback mIVideoContentMoreCallback;
	/**
	 * Set after construction, and it must be set before any row is tapped.
	 */
	private INewsVideoRefreshCallBack mINewsVideoRefreshCallBack;

	public VideoRecommendMoreAdapter(Context context, IVideoContentMoreCallback callback) {
		this.mContext = context;
		this.mIVideoContentMoreCallback = callback;
	}

	public void setINewsVideoRefreshCallBack(INewsVideoRefreshCallBack callBack) {
		this.mINewsVideoRefreshCallBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row on every call, with convertView left aside; each row's callback goes back
		// through this adapter.
		ItemVideoRecommend item = new ItemVideoRecommend(mContext, new INewsVideoRefreshCallBack() {
			@Override
			public void refreshVideo(CategoryStoryResponseDTO story) {
				// The panel slides down before the play screen swaps in the story.
				mIVideoContentMoreCallback.animDown();
				mINewsVideoRefreshCallBack.refreshVideo(story);
			}
		});
		// Reads the inherited stories list at this position.
		item.setData(stories.get(position));
		return item;
	}
}
