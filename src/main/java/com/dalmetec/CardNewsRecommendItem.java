/*
 * Builds and fills one card-style recommended-news row and opens the news when the row is tapped.
 * The context constructor sets up a read-limit manager with a callback. getView inflates the
 * layout, binds the views, including the base class's review, appname and createdate, and attaches
 * the click handler. setData then fills text and colors before handing off to the base class, and
 * drawView loads the picture. A tap passes the current DTO to the manager, which calls
 * gotoNewsContent to open the matching screen and grey the title.
 */
package com.dalmetec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.db.NewsPraiseStepDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.util.DensityUtil;
import com.jh.utils.DakaDefaultImageUtils;
import com.pelmedor.commonlib.R;
import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 相关新闻的item
 */
public class CardNewsRecommendItem extends BaseNewsRecommend {
	private static final Pattern pattern = Pattern.compile("\\.(?i)((jpg)|(png)|(gif)|(bmp)|(jpeg))");
	private View view;
	private Context context;
	private TextView title;
	private SimpleDraweeView icon;
	private TextView comment_count;
	private ImageView ontop;
	private ReturnNewsDTO newsDTO;
	private Matcher matcher;
	private int grayColor = Color.parseColor("#999999");
	private int lightColor = Color.parseColor("#333333");
	private String imgType = null;
	private boolean isHideCommentCount = false;
	private String newUrl;
	private int itemImageHeight;
	private int itemImageWidth;
	private TextView tv_time;
	private LimitReadManager manager;

	public CardNewsRecommendItem() {
		super();
	}
	/**
	 * Only this constructor runs init, so taps need it; the no-argument constructor leaves context
	 * and manager unset.
	 */
	public CardNewsRecommendItem(Context context) {
		this.context = context;
		init();

	}

	/**
	 * 创建View并返回
	 * 
	 * @return 创建的ItemView
	 */
	@Override
	public View getView(Context context) {
		CellphonePropertiesUtils.Screen screenPix = CellphonePropertiesUtils.getScreenPix(context);
		int padding = DensityUtil.dip2px(context, 18);
		itemImageWidth = screenPix.widthPixels - padding * 2;
		itemImageHeight = itemImageWidth * 384 / 580;
		view = View.inflate(context, R.layout.card_list_item_recmmend, null);
		title = (TextView) view.findViewById(R.id.tv_title);
		createdate = (TextView) view.findViewById(R.id.createdate);
		icon = (SimpleDraweeView) view.findViewById(R.id.tv_icon);
		DakaDefaultImageUtils.setDefaultImage(icon);
		review = (SimpleDraweeView) view.findViewById(R.id.review);
		ontop = (ImageView) view.findViewById(R.id.ontop);
		appname = (TextView) view.findViewById(R.id.appname);
		comment_count = (TextView) view.findViewById(R.id.comment_count);
		setClick();
		return view;
	}

	private void init() {
		manager = new LimitReadManager(context);
		// Runs when the manager lets the read go ahead; the context is cast to Activity for the
		// article screens, so it must be an Activity.
		NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(context) {
			@Override
			public void gotoNewsContent(ReturnNewsDTO newsDTO, PartDTO partDto, int position) {
				List<ReturnNewsDTO> newesList = new ArrayList<ReturnNewsDTO>();
				newesList.add(newsDTO);
				// News state 2 sets status 4, opens the image-atlas screen with a one-item list,
				// then records the item as read through the news database helper. Other states
				// choose the video screen for publish method 2 and the article screen otherwise.
				if (newsDTO.getNewsState() == 2) {
					newsDTO.setStatus(4);
					AtlasContentActivity.ShowAtlasContentActivity(CardNewsRecommendItem.this.context,0, newesList, false,0, AtlasContentActivity.AtlasType.Image, 0,null,-1,newUrl);
					@SuppressWarnings("static-access")
					NewsPraiseStepDBHelper mNewsPraiseStepDBHelper = NewsPraiseStepDBHelper.getInstance();
					mNewsPraiseStepDBHelper.updateNewsHasRead(newsDTO.getNewsId());
				} else {
					if (newsDTO.getPublishMethod() == 2) {// 视频
						NewsContentActivity_forVideo.startNewsContentActivitywithClass((Activity) CardNewsRecommendItem.this.context, newsDTO, "推荐", "", 5000, NewsContentActivity_forVideo.class);
					} else {
						NewsContentActivity.startNewsContentActivity((Activity) CardNewsRecommendItem.this.context, newsDTO, "推荐", "from_home_hot", 5000);
					}
				}
				// Marks the row's own DTO read and greys the title at once, the same color setData
				// picks for a read item on the next bind.
				CardNewsRecommendItem.this.newsDTO.setHaveRead(true);
				title.setTextColor(grayColor);
			}
		};
		manager.setNewsLimitReadCallback(callback);
	}

	private void setClick() {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses whichever DTO the last setData stored; a tap before any setData passes
				// null.
				manager.clickToReadNews(newsDTO, null);
			}
		});
	}

	@Override
	public void drawView() {
		// A null or empty photo address hides the picture view; otherwise the address is loaded
		// without resizing.
		String picAdd = newsDTO.getNewsPhoto();
		if (picAdd != null && picAdd.length() > 0) {
			icon.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(picAdd);
			icon.setImageURI(uri);
		} else {
			icon.setVisibility(View.GONE);
		}
	}

	@Override
	public void setData(ANewsDTO mANewsDTO) {
		// The cast needs a ReturnNewsDTO, and any other ANewsDTO throws ClassCastException.
		// getView must have run first, since every view used here is assigned there.
		newsDTO = (ReturnNewsDTO) mANewsDTO;
		title.setText(newsDTO.getTitle());
		createdate.setText(newsDTO.getCreateDateStrYMD());
		comment_count.setVisibility(View.VISIBLE);
		comment_count.setText("阅读"+ newsDTO.getViewCount() +"次");
		ontop.setVisibility(newsDTO.getOnTop() == 1 ? View.VISIBLE : View.GONE);
		// Status 4 or the haveRead flag each count as read and give the grey title; anything else
		// gets the darker color.
		title.setTextColor(
                newsDTO.getStatus() == 4 || newsDTO.isHaveRead() ? grayColor : lightColor);
		ontop.setVisibility(newsDTO.getOnTop() == 1 ? View.VISIBLE : View.GONE);
		super.setData(newsDTO);
	}
}
