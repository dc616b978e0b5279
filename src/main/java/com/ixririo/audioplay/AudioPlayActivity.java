/*
 * Shows the current audio's description, comments and recommendations; it reads the media that
 * AudioPlayControl stores statically, so that media must be set before the screen is created. The
 * describe view is the list's header, the commend view and refresh listeners share one
 * AudioCommendControl, and the recommend panel learns the source from the intent. When a
 * recommended story is picked, refreshAudio stores it as the current media and reloads every view
 * in the same order onCreate used.
 */
package com.ixririo.audioplay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.dialog.IDialog;
import com.jh.util.GsonUtil;
import com.ixririo.audioplay.control.AudioCommendControl;
import com.ixririo.audioplay.interfaces.IGetAudioContentFragmentParams;
import com.ixririo.audioplay.interfaces.INewsAudioRefreshCallBack;
import com.ixririo.audioplay.widget.AudioCommendView;
import com.ixririo.audioplay.widget.AudioContentMoreView;
import com.ixririo.audioplay.widget.AudioDescribeView;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

/**
 * 音频播放页面：播放控制中的当前音频的简介、评论和推荐。播放本身不在此程序中。
 */
public class AudioPlayActivity extends Activity implements IGetAudioContentFragmentParams,
		INewsAudioRefreshCallBack, IDialog {
	/**
	 * Intent extra key for the source that AudioPlayControl.startAudioPlayActivity fills in.
	 */
	public static final String FROM_WHERE = "fromWhere";

	private PullToRefreshView refreshView;
	private ListView listView;
	private AudioContentMoreView recommendView;
	private AudioCommendView commendView;
	private AudioDescribeView describeView;
	private AudioCommendControl commendControl;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_play);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_audio_play);
		listView = (ListView) findViewById(R.id.lv_audio_comment);
		recommendView = (AudioContentMoreView) findViewById(R.id.audio_recommend_more);
		commendView = (AudioCommendView) findViewById(R.id.audio_commend);
		// Null when no control has set a current media.
		MediaDTO media = AudioPlayControl.getCurrentPlayMedia();

		// The source and callback are set before initData, which loads the recommendations for
		// this media and app id.
		recommendView.setFromWhere(getIntent().getStringExtra(FROM_WHERE));
		recommendView.setINewsAudioRefreshCallBack(this);
		recommendView.initData(media, AppSystem.getInstance().getAppId());
		describeView = new AudioDescribeView(this, this);
		// The describe view becomes row 0 of the comment list, ahead of the comments.
		listView.addHeaderView(describeView);
		// The same control serves the commend view and both refresh listeners.
		commendControl = new AudioCommendControl(getApplicationContext(), media, this);
		commendView.setData(media, this, commendControl);
		describeView.refreshData(media);

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pulling the header loads with 1, pulling the footer loads with 2.
				commendControl.loadCommentFromService(1);
			}
		});
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				commendControl.loadCommentFromService(2);
			}
		});
	}

	/**
	 * 点击推荐的音频：页面换成它
	 */
	@Override
	public void refreshAudio(CategoryStoryResponseDTO story, String fromWhere) {
		// Converts the story to a MediaDTO through a JSON round trip, so fields carry over by
		// matching JSON names.
		MediaDTO media = GsonUtil.parseMessage(GsonUtil.format(story), MediaDTO.class);
		// Any instance writes the same static field, so later reads of the current media see this
		// story.
		new AudioPlayControl().setCurrentPlayMedia(media);
		// An open recommend panel is slid down before its content is replaced.
		if (recommendView.getVisibility() == View.VISIBLE) {
			recommendView.animDown();
		}
		recommendView.setFromWhere(fromWhere);
		recommendView.initData(media, AppSystem.getInstance().getAppId());
		commendView.refreshData(media);
		commendControl.refreshData(media);
		describeView.refreshData(media);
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
	public View getAudioRecommendView() {
		return recommendView;
	}

	@Override
	public AudioCommendView getAudioCommendView() {
		return commendView;
	}

	@Override
	public void showLoading(String msg) {
		// Not indeterminate and cancelable; the field keeps only the latest dialog, so calling
		// twice leaves the first one out of reach of hideLoading.
		loadingDialog = ProgressDialog.show(this, null, msg, false, true);
	}

	@Override
	public void hideLoading() {
		// Calling hideLoading before showLoading does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
