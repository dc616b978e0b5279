/*
 * Wraps one news item, parsed from a JSON string, so that drawing it opens the news through the
 * read-limit manager instead of rendering a row. drawView passes the item to the manager, and the
 * manager calls back gotoNewsContent, which picks the screen by news state and publish method.
 * getView returns null and setData does nothing.
 */
package com.dalmetec;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.db.NewsPraiseStepDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.util.GsonUtil;
import com.pelmedor.newsRecommendInterface.INewsListItem;
import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片新闻视图
 */
public class CardNewsRecommend implements INewsListItem {
	private ReturnNewsDTO newsDTO;
	private Context context;
	private String result;
	private LimitReadManager manager;

	@Override
	public void setData(ANewsDTO mANewsDTO) {
	}

	/**
	 * Only this constructor runs init; with the no-argument one, newsDTO and manager stay null.
	 */
	public CardNewsRecommend(Context context, String result) {
		this.context = context;
		this.result = result;
		init();
	}

	public CardNewsRecommend() {
		super();
	}

	@Override
	public View getView(Context context) {
		return null;
	}

	private void init() {
		newsDTO = GsonUtil.parseMessage(result, ReturnNewsDTO.class);
		manager = new LimitReadManager(context);
		// The callback casts the stored context to Activity for the article screens, so the
		// context passed in must be an Activity.
		NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(context) {
			@Override
			public void gotoNewsContent(ReturnNewsDTO newsDTO, PartDTO partDto, int position) {
				List<ReturnNewsDTO> newesList = new ArrayList<ReturnNewsDTO>();
				newesList.add(newsDTO);
				// State 2 sets status 4, opens the image-atlas screen with a one-item list and
				// records the item as read through the news database helper. Other states open the
				// video screen for publish method 2 and the article screen otherwise.
				if (newsDTO.getNewsState() == 2) {
					newsDTO.setStatus(4);
					AtlasContentActivity.ShowAtlasContentActivity(CardNewsRecommend.this.context,0, newesList, false,0, AtlasContentActivity.AtlasType.Image, 0,null,-1,null);
    				@SuppressWarnings("static-access")
					NewsPraiseStepDBHelper mNewsPraiseStepDBHelper = NewsPraiseStepDBHelper.getInstance();
                     mNewsPraiseStepDBHelper.updateNewsHasRead(newsDTO.getNewsId());
				} else {
					if (newsDTO.getPublishMethod() == 2) {// 视频
						NewsContentActivity_forVideo.startNewsContentActivitywithClass((Activity) CardNewsRecommend.this.context, newsDTO, "推荐", "", 5000, NewsContentActivity_forVideo.class);
					} else {
						NewsContentActivity.startNewsContentActivity((Activity) CardNewsRecommend.this.context, newsDTO, "推荐", "from_home_hot", 5000);
					}
				}
				// Marks the field's DTO, not the callback argument, as read.
				CardNewsRecommend.this.newsDTO.setHaveRead(true);
			}
		};
		manager.setNewsLimitReadCallback(callback);

	}

	@Override
	public void drawView() {
		manager.clickToReadNews(newsDTO, null);
	}
}
