/*
 * Rebuilds the story from the launch intent and shows it three ways: its details as the comment
 * list's header, the recommendation panel and the comment panel. The activity is the callback for
 * all of them, handing out its views through IGetVideoContentFragmentParams, showing the loading
 * dialog and turning the refresh view's pulls into comment loads. A tapped recommendation comes
 * back through refreshVideo and runs the same showStory path, which reuses the one comment
 * control.
 */
package com.ixririo.videoplay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.videoplay.controller.VideoCommendControl;
import com.ixririo.videoplay.interfaces.IGetVideoContentFragmentParams;
import com.ixririo.videoplay.interfaces.INewsVideoRefreshCallBack;
import com.ixririo.videoplay.widget.VideoCommendView;
import com.ixririo.videoplay.widget.VideoContentMoreView;
import com.ixririo.videoplay.widget.VideoDescribeView;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.dialog.IDialog;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

/**
 * 视频播放界面: the story's details above its comments, the more-recommendations panel and the
 * comment panel. The video itself is not rendered in this program.
 */
public class VideoPlayActivity extends Activity implements IGetVideoContentFragmentParams, INewsVideoRefreshCallBack,
		IDialog, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/** The story to show, as JSON. */
	public static final String EXTRA_MEDIA = "media";
	/** Whether the story's recommendations stay hidden; the JSON leaves that out. */
	public static final String EXTRA_HIDE_RECOMMEND = "hideRecommend";

	private PullToRefreshView refreshView;
	private ListView listView;
	private VideoContentMoreView recommendView;
	private VideoCommendView commendView;
	private VideoDescribeView describeView;
	/**
	 * Made for the first story only; later stories reach it through refreshData, and the pull
	 * listeners call it directly.
	 */
	private VideoCommendControl commendControl;
	/**
	 * The dialog from the latest showLoading; hideLoading dismisses only that one.
	 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_video_play);
		listView = (ListView) findViewById(R.id.lv_video_comment);
		recommendView = (VideoContentMoreView) findViewById(R.id.vcmv_video_recommend);
		commendView = (VideoCommendView) findViewById(R.id.vcv_video_commend);
		// Taps in the recommendation panel come back to refreshVideo.
		recommendView.setINewsVideoRefreshCallBack(this);
		MediaDTO media = GsonUtil.parseMessage(getIntent().getStringExtra(EXTRA_MEDIA), MediaDTO.class);
		// The boolean extra defaults to false, so recommendations show unless the sender asked to
		// hide them.
		media.setHideRecommend(getIntent().getBooleanExtra(EXTRA_HIDE_RECOMMEND, false));
		showStory(media);
		// Set after the comment control exists: its cache load pulls the header.
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Shows the story: its details as the comment list's header, its recommendations and comments.
	 */
	private void showStory(MediaDTO media) {
		recommendView.initData(media, AppSystem.getInstance().getAppId());
		// Drops the old details header so a new story does not stack a second one above the
		// comments.
		if (describeView != null) {
			listView.removeHeaderView(describeView);
		}
		describeView = new VideoDescribeView(this, media, this);
		listView.addHeaderView(describeView);
		if (commendControl == null) {
			commendControl = new VideoCommendControl(this, media, this);
		} else {
			commendControl.refreshData(media);
		}
		commendView.setData(media, this, commendControl);
	}

	@Override
	public void refreshVideo(CategoryStoryResponseDTO story) {
		// Converts the recommended story by writing it as JSON and parsing that as a MediaDTO.
		showStory(GsonUtil.parseMessage(GsonUtil.format(story), MediaDTO.class));
		// Back to the top so the new story's details are in view.
		listView.setSelection(0);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 1 for a pull down and 2 for a pull up are the values handed to loadCommentFromService.
		commendControl.loadCommentFromService(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		commendControl.loadCommentFromService(2);
	}

	@Override
	public void showLoading(String msg) {
		// No title, not indeterminate, and the user can cancel it.
		loadingDialog = ProgressDialog.show(this, null, msg, false, true);
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public View getRefreshView() {
		return refreshView;
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public View getVideoRecommendView() {
		return recommendView;
	}

	@Override
	public VideoCommendView getVideoCommendView() {
		return commendView;
	}
}
