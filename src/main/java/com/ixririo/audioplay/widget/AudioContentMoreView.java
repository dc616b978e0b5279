/*
 * Shows a sliding panel that lists more stories related to one media item and fills a separate
 * container with up to three recommendation rows. The panel starts hidden. anim_up slides it in,
 * and anim_down slides it out after a back-bar click or an animDown call. When each animation
 * ends, the top margin is changed so the view's real position matches where the animation
 * finished. Call initData and setFromWhere before setItemVideoRecommend, which starts the first
 * load. Pulling the footer then fetches further pages, using the adapter's last id as the cursor.
 * fromWhere picks the collected-stories API, the category story API, or no request at all in
 * download mode.
 */
package com.ixririo.audioplay.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.ixririo.audioplay.adapter.VideoRecommendMoreAdapter;
import com.ixririo.audioplay.interfaces.IAudioContentMoreCallback;
import com.ixririo.audioplay.interfaces.IAudioRecommendCallBack;
import com.ixririo.audioplay.interfaces.INewsAudioRefreshCallBack;
import com.ixririo.publiccomponent.db.CategoryStorysDBService;
import com.ixririo.publiccomponent.db.MyCollectStorysDBService;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.netapi.GetReviewedStoriesAPI;
import com.ixririo.publiccomponent.netapi.GetStoryListAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BBStoryServerAPI;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.push.MVPMessageManager;
import com.ixririo.publiccomponent.util.CacheRefreshManager;
import com.ixririo.publiccomponent.util.NetworkUtils;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.pelmedor.audioplayinterface.constants.AudioFrom;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own back-bar click listener, its own footer-refresh listener for paging, and the
 * IAudioContentMoreCallback target through animDown.
 */
public class AudioContentMoreView extends LinearLayout implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, IAudioContentMoreCallback {
	private Context mContext;

	private LinearLayout ll_video_recommend_back;

	private Animation anim_up, anim_down;

	private ListView lv_video_recommend_view;

	private MediaDTO mediaDto;

	/**
	 * Holds only the audio media type, added in initView, so category requests ask for audio
	 * stories alone.
	 */
	private List<Integer> mediaTypeList = new ArrayList<Integer>();// 资源类型

	private CategoryStorysDBService categoryDb;

	/**
	 * Source mode compared against AudioFrom constants. It is null until setFromWhere runs, and
	 * getCategoryStorysFromNet calls equals on it, so it must be set before any load.
	 */
	private String fromWhere;
	
	private IAudioRecommendCallBack mIAudioRecommendCallBack;

	/**
	 * Container that recommendList clears and refills. When it is null, no recommendation rows are
	 * built.
	 */
	private ViewGroup vg;

	private VideoRecommendMoreAdapter adapter;

	private PullToRefreshView refresh_video_recommed;

    /**
     * App id used for category requests and for clearing cache and new-message state.
     * Collected-story requests use AppSystem's app id instead.
     */
    private String appid;

	/**
	 * Number of stories requested per page by both story APIs.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Also kept in a field, so that ItemAudioRecommend rows built later in recommendList receive
	 * the same callback as the adapter's rows.
	 */
	public void setINewsAudioRefreshCallBack(INewsAudioRefreshCallBack mINewsAudioRefreshCallBack) {
		this.mINewsAudioRefreshCallBack = mINewsAudioRefreshCallBack;
		adapter.setINewsAudioRefreshCallBack(mINewsAudioRefreshCallBack);
	}

	private INewsAudioRefreshCallBack mINewsAudioRefreshCallBack;

	public AudioContentMoreView(Context context) {
		super(context);
		initView(context);
	}

	public AudioContentMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AudioContentMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The layout must be inflated before the findViewById calls. The adapter gets fromWhere while
	 * it is still null, which is why setFromWhere forwards the value again later. Only a footer
	 * listener is registered, so pulling up is the sole trigger for loading more.
	 */
	private void initView(Context context) {
		this.mContext = context;
		mediaTypeList.add(StoryUtil.MediaType.audio.value());
		categoryDb = new CategoryStorysDBService(AppSystem.getInstance().getContext().getApplicationContext());
		inflate(context, R.layout.view_audio_content_more, this);
		refresh_video_recommed = (PullToRefreshView) findViewById(R.id.refresh_video_recommed);
		lv_video_recommend_view = (ListView) findViewById(R.id.lv_video_recommend_view);
		ll_video_recommend_back = (LinearLayout) findViewById(R.id.ll_video_recommend_back);
		adapter = new VideoRecommendMoreAdapter(getContext());
		adapter.setFromWhere(fromWhere);
		lv_video_recommend_view.setAdapter(adapter);
		setAnim();
		setClick();
		// Hidden at creation; anim_up's onAnimationStart makes it visible when sliding in begins.
		this.setVisibility(View.GONE);
		refresh_video_recommed.setNoRefresh(true);
		refresh_video_recommed.setOnFooterRefreshListener(this);
	}

	private void setClick() {
		ll_video_recommend_back.setOnClickListener(this);
	}

	/**
	 * Only stores the values and fetches nothing. mediaDto must be non-null before any load,
	 * because its category id is read there.
	 */
	public void initData(MediaDTO mediaDto , String appid) {
		this.mediaDto = mediaDto;
        this.appid = appid;
	}

	/**
	 * A view animation moves only the drawing, so each end listener clears it and applies the
	 * final offset through topMargin. The layout params are cast to RelativeLayout.LayoutParams,
	 * so the parent must be a RelativeLayout or a ClassCastException follows.
	 */
	private void setAnim() {
		anim_up = AnimationUtils.loadAnimation(getContext(), R.anim.anim_up);
		anim_up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AudioContentMoreView.this.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				anim_up.setFillAfter(true);
				clearAnimation();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				// A top margin of 0 puts the panel at the parent's top, which is where the
				// slide-up finished.
				params.topMargin = 0;
				setLayoutParams(params);
			}
		});
		anim_down = AnimationUtils.loadAnimation(getContext(), R.anim.anim_down);
		anim_down.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				anim_down.setFillAfter(true);
				clearAnimation();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				// The panel moves down by its own height minus one pixel. For example, a height of
				// 800 gives topMargin 799, so the view spans 799 to 1598 and only its top row
				// overlaps its former area.
				params.topMargin = getHeight() - 1;
				setLayoutParams(params);
			}
		});
	}
	/**
	 * 动画向上运动
	 */
	public void animUp() {
		this.startAnimation(anim_up);
	}

	@Override
	public void onClick(View v) {
		// Only the back bar is registered with this listener, so every other id is ignored.
		if (v.getId() == R.id.ll_video_recommend_back) {
			this.startAnimation(anim_down);
		}

	}

	/**
	 * Stores the row container and callback, then runs the first, non-paged load.
	 */
	public void setItemVideoRecommend(ViewGroup vg, IAudioRecommendCallBack mIAudioRecommendCallBack) {
		this.vg = vg;
		this.mIAudioRecommendCallBack = mIAudioRecommendCallBack;
		// 获取精彩推荐的列表数据
		// 设置listView的数据
		getCategoryStorysFromNet(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull loads the next page, continuing after the adapter's last story.
		getCategoryStorysFromNet(true);
	}

	/**
	 * 获取用户Id
	 */
	private String getOperateId() {
		// Example: category "12" and user "u9" give "12_u9". With an empty category id, the bare
		// user id is returned.
		String id = ILoginService.getIntance().getLastUserId();
		if (!TextUtils.isEmpty(mediaDto.getCategoryId())) {
			id = mediaDto.getCategoryId() + "_" + id;
		}
		return id;
	}

	/**
	 * Builds one of two request types, or none, depending on fromWhere and on whether this is a
	 * first load or the next page. The response callback then updates the list, the recommendation
	 * rows, the refresh footer and the IAudioRecommendCallBack.
	 */
	public void getCategoryStorysFromNet(final boolean isLoadMore) {
		// Offline: only a toast is shown and the footer refresh ended, and no request is sent.
		if (!NetworkUtils.isNetworkAvaliable(mContext)) {

			Toast.makeText(mContext, R.string.errcode_network_unavailable, Toast.LENGTH_SHORT).show();
			refresh_video_recommed.onFooterRefreshComplete();

		} else {

			final List<String> categorys = new ArrayList<String>();
			// The category id is added even if it is null or empty; the list always has exactly
			// one entry.
			categorys.add(mediaDto.getCategoryId());
			if (!isLoadMore) {
				// A first load resets the category-story cache and new-message state for this app.
				// The cast requires that the view was created with an Activity context.
				CacheRefreshManager.getInstance().refresh_CategoryStorys("" ,appid);
				MVPMessageManager.getInstance().removeNewMessage((Activity) mContext, "", appid);
			}
			boolean isAsc = true;
			BBStoryServerAPI api = null;
			if (isLoadMore) {
				// Paging cursor. A first load sends null for collected stories and "" for category
				// stories.
				String lastId = adapter.getLastId();
				if (fromWhere.equals(AudioFrom.FROMCOLLECT)) {
					api = new GetReviewedStoriesAPI(AppSystem.getInstance().getAppId(), PAGE_SIZE, ILoginService.getIntance().getLastUserId(), StoryUtil.MediaType.all.value(), lastId);
				} else {
					api = new GetStoryListAPI(appid, StoryUtil.StorySortID.defaultOrder.value(), isAsc, PAGE_SIZE, lastId, categorys, null, mediaTypeList);
				}
			} else {
				if (fromWhere.equals(AudioFrom.FROMCOLLECT)) {
					api = new GetReviewedStoriesAPI(AppSystem.getInstance().getAppId(), PAGE_SIZE, ILoginService.getIntance().getLastUserId(), StoryUtil.MediaType.all.value(), null);
				} else {
					api = new GetStoryListAPI(appid, StoryUtil.StorySortID.defaultOrder.value(), isAsc, PAGE_SIZE, "", categorys, null, mediaTypeList);
				}
			}
			// Download mode discards whichever request was just built and only asks the host to
			// hide the recommendation area.
			if (fromWhere.equals(AudioFrom.FROMDOWNLOAD)) {
				api = null;
			    if (mIAudioRecommendCallBack != null) {
			        mIAudioRecommendCallBack.hideRecmmond();
			    }
			}
			if (api != null) {
				new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

					@Override
					public void onRemoteApiFinish(BasicResponse mBasicResponse, String displayErrMessage) {

						if (mBasicResponse != null && mBasicResponse.getStatus()) {
							
							List<CategoryStoryResponseDTO> list = null;
							// For collected stories, the received page is stored locally, and then
							// every stored collected story for the user is read back and
							// converted. The list is therefore the whole stored collection, which
							// is why load-more replaces the adapter data here instead of
							// appending.
							if (fromWhere.equals(AudioFrom.FROMCOLLECT)) {
								GetReviewedStoriesAPI.GetReviewedStoriesResponse res = (GetReviewedStoriesAPI.GetReviewedStoriesResponse) mBasicResponse;
								List<CategoryStoryResponseDTO> dtos = res.getStoryList();
								MyCollectStorysDBService db = new MyCollectStorysDBService(mContext);
								if (dtos != null && dtos.size() > 0) {
									db.insertMyCollectStorys(ILoginService.getIntance().getLastUserId(), dtos);
								}
								List<MediaDTO> myCollectStorys = db.queryMyCollectStorys(ILoginService.getIntance().getLastUserId(), StoryUtil.MediaType.all);
								if (myCollectStorys != null && !myCollectStorys.isEmpty()) {
									if (list == null) {
										list = new ArrayList<CategoryStoryResponseDTO>();
									}
									list.clear();
									for (MediaDTO mediaDTO : myCollectStorys) {
										list.add(chageDataType(mediaDTO));
									}
								}
							} else {
								GetStoryListAPI.GetStoryListResponse resp = (GetStoryListAPI.GetStoryListResponse) mBasicResponse;
								list = resp.getStoryList();
							}
                            if (list != null && list.size() > 0) {
                                // One story is treated as nothing to recommend: on load more it
                                // only ends the footer refresh; on a first load the list and the
                                // back bar are hidden.
                                if (list.size() == 1) {
                                    if (isLoadMore) {
                                        refresh_video_recommed.onFooterRefreshComplete();
                                        return;
                                    }
                                    lv_video_recommend_view.setVisibility(View.GONE);
                                    ll_video_recommend_back.setVisibility(View.GONE);
                                    if (mIAudioRecommendCallBack != null) {
                                        mIAudioRecommendCallBack.hideRecmmond();
                                    }
                                    return;
                                }
                                lv_video_recommend_view.setVisibility(View.VISIBLE);
                                ll_video_recommend_back.setVisibility(View.VISIBLE);
                                if (mIAudioRecommendCallBack != null) {
                                    // The second argument is true when there are more than three
                                    // stories, matching the three-row cap in recommendList. For
                                    // example, five stories give callBack(true, true) and three
                                    // rows.
                                    mIAudioRecommendCallBack.callBack(true, list.size() > 3);
                                }
                                if (!isLoadMore) {
                                    recommendList(list);
                                    if (mIAudioRecommendCallBack != null) {
                                        mIAudioRecommendCallBack.callBack(true, list.size() > 3);
                                    }
                                    // A first load replaces the adapter data with the full list,
                                    // while the recommendation container shows only its first
                                    // three entries.
                                    adapter.notifyDataSetChanged(list);
                                    refresh_video_recommed.onHeaderRefreshComplete();
                                } else {
                                    if (fromWhere.equals(AudioFrom.FROMCOLLECT)) {
                                        adapter.notifyDataSetChanged(list);
                                    } else {
                                        // Category pages are appended to the existing rows.
                                        adapter.loadMoreNotifyDataSetChanged(list);
                                    }
                                    refresh_video_recommed.onFooterRefreshComplete();
                                }
                            } else {
                                if (!isLoadMore) {
                                    if (mIAudioRecommendCallBack != null) {
                                        mIAudioRecommendCallBack.callBack(false, false);
                                    }
                                    // An empty first load clears the adapter by passing the empty
                                    // or null list; callBack(false, false) tells the host nothing
                                    // was found.
                                    adapter.notifyDataSetChanged(list);
                                    refresh_video_recommed.onHeaderRefreshComplete();
                                } else {
                                    refresh_video_recommed.onFooterRefreshComplete();
                                }
                            }
						} else {
							// Failures end the footer refresh and stay silent unless the server sent
							// a message to display.
							refresh_video_recommed.onFooterRefreshComplete();
							if (!TextUtils.isEmpty(displayErrMessage)) {
								Toast.makeText(mContext, displayErrMessage, Toast.LENGTH_SHORT).show();
							}
						}
					}

					// Copies the stored MediaDTO field by field into the response DTO type, so
					// collected stories flow through the same list code as category results. The
					// publish time is taken from its string form.
					private CategoryStoryResponseDTO chageDataType(MediaDTO mediaDTO) {
						CategoryStoryResponseDTO categoryStoryResponseDTO = new CategoryStoryResponseDTO();
						categoryStoryResponseDTO.setCategoryId(mediaDTO.getCategoryId());
						categoryStoryResponseDTO.setCategoryName(mediaDTO.getCategoryName());
						categoryStoryResponseDTO.setCollectCount(mediaDTO.getCollectCount());
						categoryStoryResponseDTO.setCommentCount(mediaDTO.getCommentCount());
						categoryStoryResponseDTO.setCoverUrl(mediaDTO.getCoverUrl());
						categoryStoryResponseDTO.setCoverUrlWithHttp(mediaDTO.getCoverUrlWithHttp());
						categoryStoryResponseDTO.setCreatorNickName(mediaDTO.getCreatorNickName());
						categoryStoryResponseDTO.setDownloadCount(mediaDTO.getDownloadCount());
						categoryStoryResponseDTO.setHasCollected(mediaDTO.isHasCollected());
						categoryStoryResponseDTO.setHasPraised(mediaDTO.isHasPraised());
						categoryStoryResponseDTO.setHtml(mediaDTO.getHtml());
						categoryStoryResponseDTO.setId(mediaDTO.getId());
						categoryStoryResponseDTO.setMediaFileName(mediaDTO.getMediaFileName());
						categoryStoryResponseDTO.setMediaType(mediaDTO.getMediaType());
						categoryStoryResponseDTO.setMediaUrl(mediaDTO.getMediaUrl());
						categoryStoryResponseDTO.setName(mediaDTO.getName());
						categoryStoryResponseDTO.setPlayCount(mediaDTO.getPlayCount());
						categoryStoryResponseDTO.setPlayingCount(mediaDTO.getPlayingCount());
						categoryStoryResponseDTO.setPraiseCount(mediaDTO.getPraiseCount());
						categoryStoryResponseDTO.setPublishTime(mediaDTO.getPublishTimeStr());
						categoryStoryResponseDTO.setReportCount(mediaDTO.getReportCount());
						return categoryStoryResponseDTO;
					}

					/**
					 * 显示精彩推荐（最多3条）
					 */
					private void recommendList(List<CategoryStoryResponseDTO> list) {
						if (vg != null) {
							// Clearing first means a repeated first load replaces the rows instead
							// of adding to them. Only indexes 0 to 2 become rows.
							vg.removeAllViews();
							for (int i = 0; i < list.size(); i++) {
								if (i < 3) {
									CategoryStoryResponseDTO dto = list.get(i);
									ItemAudioRecommend item = new ItemAudioRecommend(getContext(), mINewsAudioRefreshCallBack);
									item.setFromWhere(fromWhere);
									item.setData(dto);
									vg.addView(item);
								}
							}
						}
					}

				});
				if (api != null) {
					// Sends the request that was just paired with the response handler above; its
					// result arrives in onRemoteApiFinish.
					BBStoryRestClient.execute(api);
				}
			}
		}
	}
	@Override
	public void animDown() {
		// Slides the panel out, the same way a back-bar click does.
		this.startAnimation(anim_down);
	}
	public String getFromWhere() {
		return fromWhere;
	}
	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
		// Forwards the mode to the adapter, which received null during initView.
		adapter.setFromWhere(fromWhere);
	}

}
