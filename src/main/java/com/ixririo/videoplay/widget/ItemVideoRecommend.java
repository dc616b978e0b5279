/*
 * A clickable text row for one recommended story; on a tap it reports its story to the callback it
 * was built with.
 */
package com.ixririo.videoplay.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.videoplay.interfaces.INewsVideoRefreshCallBack;
import com.jh.util.DensityUtil;

/**
 * One recommended story: its name; a tap hands the story to the refresh callback.
 */
public class ItemVideoRecommend extends TextView implements View.OnClickListener {
	private INewsVideoRefreshCallBack mINewsVideoRefreshCallBack;
	private CategoryStoryResponseDTO story;

	public ItemVideoRecommend(Context context, INewsVideoRefreshCallBack callBack) {
		super(context);
		this.mINewsVideoRefreshCallBack = callBack;
		// 10dp padding on every side, converted to pixels for this screen.
		int pad = DensityUtil.dip2px(context, 10);
		setPadding(pad, pad, pad, pad);
		setOnClickListener(this);
	}

	public void setData(CategoryStoryResponseDTO story) {
		// Kept for onClick; the row shows only the name.
		this.story = story;
		setText(story.getName());
	}

	@Override
	public void onClick(View v) {
		// Sends the story last given to setData, which is null before any setData.
		mINewsVideoRefreshCallBack.refreshVideo(story);
	}
}
