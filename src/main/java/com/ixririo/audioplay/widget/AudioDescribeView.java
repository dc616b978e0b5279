/*
 * Shows one media item's title, first-line-indented description and share, download, praise and
 * collect counts, and wires those buttons to sharing, downloading, liking and favoriting helpers.
 * refreshData stores the MediaDTO and looks up its MVPPlayInfo record. setData then fills the
 * texts, caches category authorization, encryption and pay permission in fields, and calls
 * setAuthorStatus and setStatus to decide which buttons are enabled and which icons show. Clicks
 * go through onClick, and download success comes back through actionFinish. The recommend section
 * is shown or hidden through callBack and hideRecmmond, driven by the AudioContentMoreView from
 * the fragment params.
 */
package com.ixririo.audioplay.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.common.app.application.AppSystem;
import com.ixririo.audioplay.control.DownloadControl;
import com.ixririo.videoplay.controller.ShareControl;
import com.ixririo.audioplay.interfaces.IAudioRecommendCallBack;
import com.ixririo.audioplay.interfaces.IGetAudioContentFragmentParams;
import com.ixririo.videoplay.interfaces.IShareCallBack;
import com.ixririo.publiccomponent.db.DownloadDataObserver;
import com.ixririo.publiccomponent.model.MVPPlayInfo;
import com.ixririo.publiccomponent.pay.control.PayManager;
import com.ixririo.publiccomponent.rightsmanage.CategoryAuthManage;
import com.ixririo.publiccomponent.rightsmanage.CategoryEncryptedDialog;
import com.ixririo.publiccomponent.util.MVPPlayUtils;
import com.ixririo.publiccomponent.util.NetworkUtils;
import com.ixririo.publiccomponent.util.StoryOperateUtils;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.ixririo.publiccomponent.view.CollapsibleTextView;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

/**
 * 音频详情页面简介 view
 */
public class AudioDescribeView extends LinearLayout implements
		View.OnClickListener, StoryOperateUtils.StoryActionCallback,
		IAudioRecommendCallBack, IShareCallBack {

	private Context context;
	/**
	 * Set only by the constructor that takes fragment params; setStatus asks it whether the item
	 * is already being downloaded.
	 */
	private DownloadDataObserver downLoadData;

	private LinearLayout ll_video_recommend_list;
	private LinearLayout ll_video_share;//分享
	private LinearLayout ll_video_download;//下载
	private LinearLayout ll_video_diancan;//赞
	private LinearLayout ll_video_shoucang;//收藏
	private TextView tv_video_title;
	private LinearLayout ll_video_recommend;//推荐
	private LinearLayout ll_video_describe_more;
	private View v_video_recommend_line;

	private ImageView iv_video_download;
	private ImageView iv_video_diancan;
	private ImageView iv_video_shoucang;
	private TextView tv_video_share;
	private TextView tv_video_download;
	private TextView tv_video_diancan;
	private TextView tv_video_shoucang;
	private CollapsibleTextView ctv_video_describe;
	private LinearLayout ll_video_commend_send;//评论
	private MediaDTO mediaDTO;
	private Button tv_video_recommend_more;
	private Button btn_video_recommend_more;

	/**
	 * When true, setStatus disables collect, praise and download and shows their selected icons.
	 */
	private boolean isAuthStatus;//分类授权状态
	/**
	 * setStatus compares this against CategoryEncryptedStatus.lock to take its disabled branch.
	 */
	private CategoryEncryptedDialog.CategoryEncryptedStatus encStatusRight;//是否加密
	/**
	 * Cached from PayManager in setData; false sends setStatus into its fully disabled branch.
	 */
	private boolean hasOperateAuthor;//是否有点赞 收藏 下载权限
	/**
	 * Local record for the current item, looked up by id in refreshData. It holds counts applied
	 * in this session (zan, shoucang, download, share), which setStatus prefers over the MediaDTO
	 * values once they are set.
	 */
	private MVPPlayInfo audioPlayInfo;

	/**
	 * Both views come from the fragment params in initView and stay null when an XML constructor
	 * is used.
	 */
	private View refreshView;
	private AudioContentMoreView recommendView;
	private IGetAudioContentFragmentParams mIGetAudioContentFragmentParams;

	public AudioDescribeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public AudioDescribeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Params are assigned before initView because initView reads them to resolve refreshView and
	 * recommendView.
	 */
	public AudioDescribeView(Context context,
			IGetAudioContentFragmentParams mIGetAudioContentFragmentParams) {
		super(context);
		this.context = context;
		this.mIGetAudioContentFragmentParams = mIGetAudioContentFragmentParams;
		downLoadData = DownloadDataObserver.getInst(AppSystem.getInstance()
				.getContext().getApplicationContext());
		initView();
	}

	/**
	 * mediaDTO must be non-null, since its id is read at once. audioPlayInfo is fetched before
	 * setData because setStatus reads it.
	 */
	public void refreshData(MediaDTO mediaDTO) {
		this.mediaDTO = mediaDTO;
		audioPlayInfo = MVPPlayUtils.getInstance().getVideoPlayInfo(
				mediaDTO.getId());
		setData();
	}

	private void initView() {
		// Inflating with this as root attaches the layout's children to this view, so the
		// findViewById calls below resolve against it.
		inflate(context, R.layout.view_audio_describe, this);
		tv_video_title = (TextView) findViewById(R.id.tv_video_title);
		ll_video_share = (LinearLayout) findViewById(R.id.ll_video_share);
		ll_video_download = (LinearLayout) findViewById(R.id.ll_video_download);
		ll_video_diancan = (LinearLayout) findViewById(R.id.ll_video_diancan);
		ll_video_shoucang = (LinearLayout) findViewById(R.id.ll_video_shoucang);
		ll_video_recommend = (LinearLayout) findViewById(R.id.ll_video_recommend);
		ll_video_describe_more = (LinearLayout) findViewById(R.id.ll_video_describe_more);
		v_video_recommend_line = findViewById(R.id.v_video_recommend_line);
		ll_video_recommend_list = (LinearLayout) findViewById(R.id.ll_video_recommend_list);
		iv_video_download = (ImageView) findViewById(R.id.iv_video_download);
		iv_video_diancan = (ImageView) findViewById(R.id.iv_video_diancan);
		iv_video_shoucang = (ImageView) findViewById(R.id.iv_video_shoucang);
		tv_video_share = (TextView) findViewById(R.id.tv_video_share);
		tv_video_download = (TextView) findViewById(R.id.tv_video_download);
		tv_video_diancan = (TextView) findViewById(R.id.tv_video_diancan);
		tv_video_shoucang = (TextView) findViewById(R.id.tv_video_shoucang);
		tv_video_recommend_more = (Button) findViewById(R.id.tv_video_recommend_more);
		ctv_video_describe = (CollapsibleTextView) findViewById(R.id.ctv_video_describe);
		ll_video_commend_send = (LinearLayout) findViewById(R.id.ll_video_commend_send);
		if (mIGetAudioContentFragmentParams != null) {
			refreshView = mIGetAudioContentFragmentParams.getRefreshView();
			recommendView = (AudioContentMoreView) mIGetAudioContentFragmentParams
					.getAudioRecommendView();
		}
		setClickListener();
	}

	private void setClickListener() {
		ll_video_describe_more.setOnClickListener(this);
		ll_video_share.setOnClickListener(this);
		ll_video_download.setOnClickListener(this);
		ll_video_diancan.setOnClickListener(this);
		ll_video_shoucang.setOnClickListener(this);
		ll_video_commend_send.setOnClickListener(this);
		// Returning false leaves the event unconsumed, so the click listener still fires. On
		// ACTION_UP the refresh view is scrolled down one pixel and back, which leaves its
		// position unchanged.
		ll_video_describe_more.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					mIGetAudioContentFragmentParams.getRefreshView().scrollBy(0, 1);
					mIGetAudioContentFragmentParams.getRefreshView().scrollBy(0, -1);
				}
				return false;
			}
		});
		// Same one-pixel scroll and return as the describe-more listener above, here for the
		// comment button.
		ll_video_commend_send.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					mIGetAudioContentFragmentParams.getRefreshView().scrollBy(0, 1);
					mIGetAudioContentFragmentParams.getRefreshView().scrollBy(0, -1);
				}
				return false;
			}
		});
	}

	private void setData() {
		tv_video_title.setText(mediaDTO.getName());
		// Eight leading spaces indent the first line. The placeholder stays when the text is null
		// or empty, since TextUtils.isEmpty covers both.
		String content = "        "+"无音频简介";//首行缩进
		if(!TextUtils.isEmpty(mediaDTO.getText())){
			content = "        "+mediaDTO.getText();//首行缩进
		}
		ctv_video_describe.setDesc(content);
		// The recommend list is filled only when a recommend view exists and the item does not
		// hide recommendations. Passing this lets that view report back through callBack.
		if (recommendView != null && !mediaDTO.isHideRecommend()) {
			recommendView.setItemVideoRecommend(ll_video_recommend_list, this);
		}
		// Server counts are shown first; setStatus may overwrite them with larger or local counts.
		tv_video_download.setText(String.valueOf(mediaDTO.getDownloadCount()));
		tv_video_share.setText(String.valueOf(mediaDTO.getShareCount()));
		tv_video_diancan.setText(String.valueOf(mediaDTO.getPraiseCount()));
		tv_video_shoucang.setText(String.valueOf(mediaDTO.getCollectCount()));

		tv_video_share.setText(String.valueOf(mediaDTO.getShareCount()));

		//权限控制
		isAuthStatus = CategoryAuthManage.getInstance(getContext())
				.getCategoryAuthStatus(mediaDTO.getCategoryId());
		encStatusRight = CategoryEncryptedDialog.getInstance(getContext())
				.getCategoryEncryptedStatus(mediaDTO.getCategoryId());
		hasOperateAuthor = PayManager.getInstance().hasOperateAuthor(
				mediaDTO.getCategoryId(), mediaDTO.getId());
		setAuthorStatus();
		setStatus();
	}

	/**
	 * Queries PayManager again rather than reading the cached field. Without operate permission,
	 * all three action buttons are disabled. With it, only download is re-enabled here, and
	 * collect and praise are left for setStatus to decide. Share is only ever disabled here.
	 */
	private void setAuthorStatus() {
		boolean hasOperateAuthor = PayManager.getInstance().hasOperateAuthor(
				mediaDTO.getCategoryId(), mediaDTO.getId());

		if (!hasOperateAuthor) {
			ll_video_download.setEnabled(false);
			ll_video_shoucang.setEnabled(false);
			ll_video_diancan.setEnabled(false);
		} else {
			ll_video_download.setEnabled(true);
		}

		boolean hasShareAuthor = PayManager.getInstance().hasShareAuthor(
				mediaDTO.getId());
		if (!hasShareAuthor) {
			ll_video_share.setEnabled(false);
		}
	}

	@Override
	public void setStatus() {
		// Any one of the three conditions disables collect, praise and download with selected
		// icons, then returns before the count checks, so the server counts from setData stay on
		// screen.
		if (encStatusRight == CategoryEncryptedDialog.CategoryEncryptedStatus.lock || isAuthStatus
				|| !hasOperateAuthor) {
			ll_video_shoucang.setEnabled(false);
			iv_video_shoucang.setBackgroundResource(R.drawable.collection_selected);
			
			ll_video_diancan.setEnabled(false);
			iv_video_diancan.setBackgroundResource(R.drawable.praise_selected);
			
			ll_video_download.setEnabled(false);
			iv_video_download.setBackgroundResource(R.drawable.download_selected);
			return;
		}

		// Collect state: the server flag wins when the local record has no explicit flag (null).
		// Otherwise the local record is used when its count is above zero and its flag is set. For
		// example, shoucang 5 with flag true disables the button, shows the selected icon and the
		// text "5". In every other case the button is enabled.
		if (mediaDTO.isHasCollected() && audioPlayInfo.isShouCang() == null) {
			ll_video_shoucang.setEnabled(false);
			iv_video_shoucang.setBackgroundResource(R.drawable.collection_selected);
			tv_video_shoucang.setText(String.valueOf(mediaDTO.getCollectCount()));
		} else {
			Boolean shouCang = audioPlayInfo.isShouCang();
			if (audioPlayInfo.getShoucang() > 0 && shouCang != null) {
				ll_video_shoucang.setEnabled(!audioPlayInfo.isShouCang());
				iv_video_shoucang.setBackgroundResource(audioPlayInfo
						.isShouCang() ? R.drawable.collection_selected
						: R.drawable.collection);
				tv_video_shoucang
						.setText(String.valueOf(audioPlayInfo.getShoucang()));
			} else {
				ll_video_shoucang.setEnabled(true);
				iv_video_shoucang.setBackgroundResource(R.drawable.collection);
			}
		}

		//点赞可点狀態
		if (mediaDTO.isHasPraised()) {
			ll_video_diancan.setEnabled(false);
			iv_video_diancan.setBackgroundResource(R.drawable.praise_selected);
			tv_video_diancan.setText(String.valueOf(mediaDTO.getPraiseCount()));
		} else {
			// A local zan count above zero means the item was praised in this session even if the
			// server data does not say so yet, so the local count is shown.
			if (audioPlayInfo.getZan() > 0) {
				ll_video_diancan.setEnabled(false);
				iv_video_diancan.setBackgroundResource(R.drawable.praise_selected);
				tv_video_diancan.setText(String.valueOf(audioPlayInfo.getZan()));
			} else {
				ll_video_diancan.setEnabled(true);
				iv_video_diancan.setBackgroundResource(R.drawable.praise);
			}
		}

		// Download state is set only for audio or video items with a non-empty media url; other
		// items keep the state setAuthorStatus gave them.
		if (mediaDTO.getMediaType() == StoryUtil.MediaType.audio.value()
				|| mediaDTO.getMediaType() == StoryUtil.MediaType.video.value()) {
			if (mediaDTO != null && !TextUtils.isEmpty(mediaDTO.getMediaUrl())) {
				//下載可點狀態
				boolean isDownLoading = downLoadData.isDownLoad(mediaDTO
						.getId());
				if ((isDownLoading || audioPlayInfo.getDownload() > 0)) {
					ll_video_download.setEnabled(false);
					iv_video_download.setBackgroundResource(R.drawable.download_selected);
					// Shows the larger of the local and server counts: local 3 and server 5 shows
					// "5".
					tv_video_download.setText(String
							.valueOf(audioPlayInfo.getDownload() > mediaDTO
									.getDownloadCount() ? audioPlayInfo
									.getDownload() : mediaDTO
									.getDownloadCount()));
				} else {
					ll_video_download.setEnabled(true);
					iv_video_download.setBackgroundResource(R.drawable.download);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_video_describe_more) {
			recommendView.animUp();
		} else if (v.getId() == R.id.ll_video_share) {
			// The cast requires the view to be created with an Activity context.
			new ShareControl().shareStory((Activity) context, mediaDTO, this);
		} else if (v.getId() == R.id.ll_video_download) {
			// Passing this routes the result to actionFinish.
			DownloadControl.getInstance().downLoad(getContext(), mediaDTO, this);
		} else if (v.getId() == R.id.ll_video_diancan) {
			praiseStory(mediaDTO);
		} else if (v.getId() == R.id.ll_video_shoucang) {
			collectStory(mediaDTO);
		} else if (v.getId() == R.id.ll_video_commend_send) {
			mIGetAudioContentFragmentParams.getAudioCommendView().animUp();
		}
	}

	@Override
	public void actionFinish(boolean successed,
			StoryOperateUtils.StoryOperateType operateType) {
		// Only a successful download changes anything here.
		if (successed && StoryOperateUtils.StoryOperateType.download == operateType) {
			// For example, a count of 7 becomes 8 and is mirrored into audioPlayInfo, so setStatus
			// keeps the download disabled on a later refresh.
			mediaDTO.setDownloadCount(mediaDTO.getDownloadCount() + 1);
			// 增加下载后个数
			ll_video_download.setEnabled(false);
			iv_video_download.setBackgroundResource(R.drawable.download_selected);
			tv_video_download.setText(String.valueOf(mediaDTO.getDownloadCount()));
			
			audioPlayInfo.setDownload(mediaDTO.getDownloadCount());// 更新MVP
		}
	}
	
	/**
	 * 点赞
	 * 
	 * @param story
	 */
	private void praiseStory(MediaDTO story) {
		// Without network, a toast is shown and nothing changes.
		if (!NetworkUtils.isNetworkAvaliable(getContext())) {
			Toast.makeText(getContext(),
					getContext().getString(R.string.errcode_network_unavailable), Toast.LENGTH_SHORT).show();
			return;
		}
		// The request receives the state from before the click. Local fields are then updated at
		// once without waiting for the result: a count of 10 becomes 11, and setStatus disables
		// praise through isHasPraised.
		StoryOperateUtils.likedStory(getContext(), story.getId(), story.isHasPraised(),
				story.getPraiseCount(), this);
		story.setHasPraised(true);
		story.setPraiseCount(story.getPraiseCount() + 1);
		story.setLikeStr(StoryUtil.getPraiseCountStr(story.getPraiseCount()));

		setStatus();
		// Stored in the local record so that a later refresh whose server data is stale still
		// shows the item as praised.
		audioPlayInfo.setZan(story.getPraiseCount());
	}

	/**
	 * 收藏
	 * 
	 * @param story
	 */
	private void collectStory(MediaDTO story) {
		if (!NetworkUtils.isNetworkAvaliable(getContext())) {
			Toast.makeText(getContext(),
					getContext().getString(R.string.errcode_network_unavailable), Toast.LENGTH_SHORT).show();
			return;
		}
		StoryOperateUtils.favoriteStory(getContext(), story.getId(), story.isHasCollected(),
				story.getCollectCount(), this);
		story.setHasCollected(true);
		story.setCollectCount(story.getCollectCount() + 1);
		story.setCollectStr(StoryUtil.getCollectCountStr(story.getCollectCount()));

		// Unlike praise, the local record is updated before setStatus. setStatus takes its collect
		// branch from audioPlayInfo: with the flag true and the count above zero, it disables the
		// button and shows the new count.
		audioPlayInfo.setShoucang(story.getCollectCount());// 收藏
		audioPlayInfo.setShouCang(true);

		setStatus();
	}

	@Override
	public void setShareCount() {
		tv_video_share.setText(String.valueOf(mediaDTO.getShareCount()));
		audioPlayInfo.setShare(mediaDTO.getShareCount());
	}

	@Override
	public void callBack(final boolean isShowRecommend,
			final boolean isShowMore) {
		if(isShowRecommend){
			ll_video_recommend.setVisibility(View.VISIBLE);
			v_video_recommend_line.setVisibility(View.VISIBLE);
			ll_video_describe_more.setVisibility(isShowMore?View.VISIBLE:View.GONE);
		}else{
			ll_video_recommend.setVisibility(View.GONE);
			v_video_recommend_line.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideRecmmond() {
		ll_video_recommend.setVisibility(View.GONE);
		v_video_recommend_line.setVisibility(View.GONE);
	}
}
