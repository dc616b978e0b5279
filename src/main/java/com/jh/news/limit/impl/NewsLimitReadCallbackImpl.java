/*
 * Holds a context and opens the news content screen for a given item.
 */
package com.jh.news.limit.impl;

import android.app.Activity;
import android.content.Context;

import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;

/**
 * What LimitReadManager does with a news it lets be read: by default opens its content screen.
 */
public class NewsLimitReadCallbackImpl {
	protected Context context;

	public NewsLimitReadCallbackImpl(Context context) {
		this.context = context;
	}

	public void gotoNewsContent(ReturnNewsDTO newsDTO, PartDTO partDto, int position) {
		// The stored context must be an Activity for this cast. The content screen opens for
		// result with request code 5000, an empty part name and an empty origin.
		NewsContentActivity.startNewsContentActivity((Activity) context, newsDTO, "", "", 5000);
	}
}
