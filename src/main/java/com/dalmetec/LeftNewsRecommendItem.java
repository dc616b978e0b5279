/*
 * Builds and fills one recommended-news row with a side picture and opens the news on tap through
 * a read-limit manager. The context constructor creates the title pre-draw listener and the
 * manager with its callback. getView sets the thumbnail size, inflates the layout, binds the views
 * shared with the base class and attaches the click handler. setData fills the title, date and
 * view count before the base class handles the source-app badge, and drawView picks a picture
 * address and rewrites it into a sized thumbnail request.
 */
package com.dalmetec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.common.app.application.AddressConfig;
import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsContentActivity_forVideo;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartDTO;
import com.jh.util.DensityUtil;
import com.jh.utils.DakaDefaultImageUtils;
import com.pelmedor.commonlib.R;
import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关新闻的item
 */
public class LeftNewsRecommendItem extends BaseNewsRecommend {
	private View view;
	private Context context;
	private TextView title;
	private SimpleDraweeView icon;
	private TextView comment_count;
	private ImageView ontop;
	private ReturnNewsDTO newsDTO;
	private int grayColor = Color.parseColor("#999999");
	private int lightColor = Color.parseColor("#333333");
	private boolean isHideCommentCount = false;
	private int itemImageHeight;
	private int itemImageWidth;
	private LimitReadManager manager;
	private NewsTitleOnPreDrawListener onPreDrawlistener;

	public LeftNewsRecommendItem() {
		super();
	}
	public LeftNewsRecommendItem(Context context) {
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
		// The thumbnail size is twice the dp box: if dip2px gives 188 for 94 and 144 for 72,
		// resetUrl asks for 376 by 288.
		itemImageWidth = DensityUtil.dip2px(context, 94) * 2;
		itemImageHeight = DensityUtil.dip2px(context, 72) * 2;
		view = View.inflate(context, R.layout.news_partitem_leftimagenew_recmmend, null);
		comment_count = (TextView) view.findViewById(R.id.comment_count);
		review = (SimpleDraweeView) view.findViewById(R.id.review);
		title = (TextView) view.findViewById(R.id.title);
		appname = (TextView) view.findViewById(R.id.appname);
		icon = (SimpleDraweeView) view.findViewById(R.id.icon);
		DakaDefaultImageUtils.setDefaultImage(icon);
		createdate = (TextView) view.findViewById(R.id.createdate);
		ontop = (ImageView) view.findViewById(R.id.ontop);
		setClick();
		return view;
	}

	private void init() {
		onPreDrawlistener = new NewsTitleOnPreDrawListener();
		manager = new LimitReadManager(context);
		// This callback has no image-atlas branch: publish method 2 opens the video screen and
		// anything else the article screen, both casting the context to Activity.
		NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(context) {
			@Override
			public void gotoNewsContent(ReturnNewsDTO newsDTO, PartDTO partDto, int position) {
				List<ReturnNewsDTO> newesList = new ArrayList<ReturnNewsDTO>();
				newesList.add(newsDTO);
				if (newsDTO.getPublishMethod() == 2) {// 视频
					NewsContentActivity_forVideo.startNewsContentActivitywithClass((Activity) LeftNewsRecommendItem.this.context, newsDTO, "推荐", "", 5000, NewsContentActivity_forVideo.class);
				} else {
					NewsContentActivity.startNewsContentActivity((Activity) LeftNewsRecommendItem.this.context, newsDTO, "推荐", "from_home_hot", 5000);
				}
				// Marks the field's DTO read and greys the title straight away.
				LeftNewsRecommendItem.this.newsDTO.setHaveRead(true);
				title.setTextColor(grayColor);
			}
		};
		manager.setNewsLimitReadCallback(callback);
	}

	private void setClick() {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.clickToReadNews(newsDTO, null);
			}
		});
	}

	private void setCommentCount(ReturnNewsDTO newsDTO) {
		if (isHideCommentCount) {
			review.setVisibility(View.GONE);
		} else {
			String cc = null;
			if (newsDTO.getCommentCount() == 0) {
				cc = "0";
				review.setVisibility(View.GONE);
			} else {
				comment_count.setVisibility(View.VISIBLE);
				review.setVisibility(View.GONE);
				if (newsDTO.getCommentCount() > 999)
					cc = "999+";
				if (newsDTO.getCommentCount() <= 999 && newsDTO.getCommentCount() > 0)
					cc = "" + newsDTO.getCommentCount();
			}
			comment_count.setVisibility(View.VISIBLE);
			comment_count.setText(cc + "评论");
		}
	}

	private String resetUrl(String picAdd) {
		// 处理图片url
		if (picAdd.startsWith(AddressConfig.getInstance().getAddress("FileServerAddress"))) {
			try {
				// Keeps the text that starts nine characters past the first '?', that is after '?'
				// and the eight characters following it; with no '?' indexOf gives -1 and the cut
				// starts at index 8.
				picAdd = picAdd.substring(picAdd.indexOf("?") + 9);
				picAdd = picAdd.replace("widht=", "width=");
				// 如果已经存在width，去掉
				if (picAdd.contains("width=")) {
					// Drops everything from the first '&width=' onward, so an old size gives way
					// to the one appended below; a width= with no '&' before it is left in place.
					String[] pic = picAdd.split("&width=");
					picAdd = pic[0];
				}
				picAdd = HttpRequestUtil.THUM_IMAGE + picAdd + "&width=" + itemImageWidth + "&height=" + itemImageHeight;
			} catch (Exception e) {
				// On failure, the address as rewritten so far is returned.
				e.printStackTrace();
			}
		}
		return picAdd;
	}

	@Override
	public void drawView() {
		// Prefers the smaller picture address and falls back to the main photo; if both are empty
		// the picture view is hidden.
		String picAdd = newsDTO.getPicMinMore();
		if (TextUtils.isEmpty(picAdd)) {
			picAdd = newsDTO.getNewsPhoto();
		}
		if (!TextUtils.isEmpty(picAdd)) {
			picAdd = resetUrl(picAdd);
			icon.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(picAdd);
			icon.setImageURI(uri);
		} else {
			icon.setVisibility(View.GONE);
		}
	}

	@Override
	public void setData(ANewsDTO mANewsDTO) {
		newsDTO = (ReturnNewsDTO) mANewsDTO;
		title.setTextColor(
                newsDTO.getStatus() == 4 || newsDTO.isHaveRead() ? grayColor : lightColor);
		ontop.setVisibility(newsDTO.getOnTop() == 1 ? View.VISIBLE : View.GONE);
		if (newsDTO.getTitle() != null) {
			title.setText(newsDTO.getTitle().trim());
		}
		// One listener is reused across binds: it takes the new DTO and removes itself from the
		// title's observer on the next pre-draw.
		ViewTreeObserver vto = title.getViewTreeObserver();
		onPreDrawlistener.setNewsDTO(newsDTO);
		vto.addOnPreDrawListener(onPreDrawlistener);
		// Ad types 22 and 23 show an empty date.
		if (newsDTO.getNewsAdType() == 22 || newsDTO.getNewsAdType() == 23) {
			createdate.setText("");
		} else {
			createdate.setText(newsDTO.getCreateDateStrYMD());
		}
		comment_count.setVisibility(View.VISIBLE);
		comment_count.setText("阅读"+ newsDTO.getViewCount() +"次");
		super.setData(newsDTO);
	}

	private class NewsTitleOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		private ReturnNewsDTO newsDTO;

		@Override
		public boolean onPreDraw() {
			// Removing itself first makes each registration run once, and returning true lets the
			// current draw go ahead.
			title.getViewTreeObserver().removeOnPreDrawListener(this);

			return true;
		}

		public void setNewsDTO(ReturnNewsDTO newsDTO) {
			this.newsDTO = newsDTO;
		}
	}
}
