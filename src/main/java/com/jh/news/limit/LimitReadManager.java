/*
 * Forwards a tapped news item to the NewsLimitReadCallbackImpl set on it, always with position 0.
 * The constructor's context is not kept.
 */
package com.jh.news.limit;

import android.content.Context;

import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;

/**
 * 新闻阅读：点击的新闻交给回调打开
 */
public class LimitReadManager {
	private NewsLimitReadCallbackImpl callback;

	public LimitReadManager(Context context) {
	}

	public void setNewsLimitReadCallback(NewsLimitReadCallbackImpl callback) {
		this.callback = callback;
	}

	/**
	 * setNewsLimitReadCallback must run first, because the callback field starts out null.
	 */
	public void clickToReadNews(ReturnNewsDTO newsDTO, PartDTO partDto) {
		callback.gotoNewsContent(newsDTO, partDto, 0);
	}
}
