/*
 * A padded text row that shows a story's name; a tap passes that story and the fromWhere tag to
 * the refresh callback given at construction.
 */
package com.ixririo.audioplay.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixririo.audioplay.interfaces.INewsAudioRefreshCallBack;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.jh.util.DensityUtil;

/**
 * 推荐的一条音频：显示名称，点击后用它刷新播放页面
 */
public class ItemAudioRecommend extends TextView implements View.OnClickListener {
	private INewsAudioRefreshCallBack mINewsAudioRefreshCallBack;
	private CategoryStoryResponseDTO story;
	private String fromWhere;

	public ItemAudioRecommend(Context context, INewsAudioRefreshCallBack mINewsAudioRefreshCallBack) {
		super(context);
		this.mINewsAudioRefreshCallBack = mINewsAudioRefreshCallBack;
		// 10 dp converted to pixels for this screen's density, used on all four sides.
		int pad = DensityUtil.dip2px(context, 10);
		setPadding(pad, pad, pad, pad);
		setOnClickListener(this);
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	/**
	 * Call this before the row can be tapped, since until then a tap hands over a null story; the
	 * story must not be null because its name is read here.
	 */
	public void setData(CategoryStoryResponseDTO story) {
		this.story = story;
		setText(story.getName());
	}

	@Override
	public void onClick(View v) {
		// With no callback a tap does nothing.
		if (mINewsAudioRefreshCallBack != null) {
			mINewsAudioRefreshCallBack.refreshAudio(story, fromWhere);
		}
	}
}
