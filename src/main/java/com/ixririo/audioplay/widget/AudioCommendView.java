/*
 * A slide-in panel for writing a top-level comment on a media item, which sends it to the server
 * and mirrors the result locally. Text submitted through the embedded send view goes to
 * commitCommentToService, which sends a create-comment request. On a successful response it builds
 * a StoryComment, stores it in the comment database, raises the story's cached comment count,
 * notifies the callback and slides the panel away. setData has to run before a send, because the
 * request and the local record read the media id and report through the dialog and callback. The
 * two animation listeners keep isShowing, visibility and the top margin in step with the slide.
 */
package com.ixririo.audioplay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.dialog.IDialog;
import com.jh.exception.JHException;
import com.ixririo.audioplay.interfaces.ICommentCallback;
import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.comment.net.CreateCommentAPI;
import com.ixririo.publiccomponent.db.CommentDBService;
import com.ixririo.publiccomponent.db.StoryDBService;
import com.ixririo.publiccomponent.entity.StoryExpandDTO;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.usermanage.UserManager;
import com.ixririo.publiccomponent.util.ExpressionStorage;
import com.ixririo.publiccomponent.util.FileServicerType;
import com.ixririo.publiccomponent.util.NetworkUtils;
import com.ixririo.publiccomponent.util.TimeUtils;
import com.ixririo.publiccomponent.util.UrlHelpers;
import com.ixririo.publiccomponent.video.Utils;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.Date;

public class AudioCommendView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private NewAudioCommentSendView sendView;
	private Button video_commend_back;
	private EditText comment_send_content;
	private Animation anim_down;
	private Animation anim_up;
	private boolean isShowing;
	private MediaDTO mediaDto;
	/**
	 * Chooses what a submitted text does, and is reset to comment after every response; only
	 * comment mode leads to a request.
	 */
	private MsgSendType msgSendType = MsgSendType.comment;
	private CommentDBService dbService;
	/**
	 * Pixel size used as both width and height of the poster's head thumbnail URL.
	 */
	private int iconSize;
	private IDialog mIDialog;
	private ICommentCallback mICommentCallback;

	private enum MsgSendType {
		comment, // 评论
		commentReply, // 评论的回复
		replyReply
	// 回复的回复
	};

	public AudioCommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public AudioCommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AudioCommendView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		dbService = new CommentDBService(context);
		// getDimension returns pixels as a float, and the cast truncates them, so 48.7 becomes 48.
		iconSize = (int) getResources().getDimension(R.dimen.comment_head_size);
		View.inflate(context, R.layout.activity_audio_commend, this);
		video_commend_back = (Button) findViewById(R.id.video_commend_back);
		sendView = (NewAudioCommentSendView) findViewById(R.id.ascs_video_comment_send);
		// The edit text is looked up inside the send view, because focus and the keyboard's window
		// token both come from it.
		comment_send_content = (EditText) sendView
				.findViewById(R.id.comment_send_content);
		setAnim();
		setListener();
		sendView.setCommentSend(new NewAudioCommentSendView.VideoCommentSend() {

			@Override
			public void send(String msg) {
				switch (msgSendType) {
				case comment:
					commitCommentToService(msg);
					break;
				case commentReply:
					break;
				case replyReply:
					break;
				}
			}
		});
	}

	/**
	 * 初始化 dialog 、回调以及某些动态变量
	 */
	public void setData(MediaDTO mediaDto, IDialog dialog, ICommentCallback call) {
		// The media id is read when the request is built and again when the local record is saved,
		// and the callback is invoked after every successful send.
		this.mediaDto = mediaDto;
		mIDialog = dialog;
		mICommentCallback = call;
	}

	/**
	 * Only the media item is replaced; the dialog and callback given to setData stay in place.
	 */
	public void refreshData(MediaDTO mediaDto) {
		this.mediaDto = mediaDto;
	}

	private void showToast(int resource_id) {
		Utils.showToast(context, resource_id);
	}

	private void commitCommentToService(final String content) {
		// The network check runs before the loading dialog is shown, so an offline attempt leaves
		// no dialog open.
		if (!NetworkUtils.isNetworkAvaliable(context)) {
			showToast(R.string.errcode_network_unavailable);
			return;
		}
		if (mIDialog != null) {
			mIDialog.showLoading(context
					.getString(R.string.comment_sending));
		}
		// Null reply comment id and reply user name make this a top-level comment rather than a
		// reply.
		final CreateCommentAPI api = new CreateCommentAPI(AppSystem
				.getInstance().getAppId(), mediaDto.getId(), // story's id;
				content, null, // replayCommentId;
				null, // replayUserName;
				ILoginService.getIntance().getLoginUserId()); // userId;
		BBStoryHttpResponseHandler handler = new BBStoryHttpResponseHandler(
				api, new BasicResponse.APIFinishCallback() {
					@Override
					public void onRemoteApiFinish(BasicResponse response,
							String displayErrMessage) {
						// A null response and a response whose status is false both take the error
						// branch.
						if((null != response) && response.getStatus()){
							CreateCommentAPI.CreateCommentResponse commentResponse = (CreateCommentAPI.CreateCommentResponse) response;
							String id = commentResponse.getCommentId();
							StoryComment comment = new StoryComment();
							comment.setCommentContent(content);
							comment.setCommentContentStr(ExpressionStorage
									.getInstance().parStringToSpannable(
											content, context));
							comment.setCommentId(id);
							// The time is written as "/Date(millis)/", for example
							// "/Date(1700000000000)/". It is then parsed back by TimeUtils to
							// produce the relative interval text shown with the comment.
							StringBuffer sbTime = new StringBuffer();
							sbTime.append("/Date(");
							sbTime.append(System.currentTimeMillis());
							sbTime.append(")/");
							comment.setCommentTime(sbTime.toString());
							comment.setCommentTimeStr(TimeUtils
									.getInterval(new Date(TimeUtils
											.parseTime(sbTime.toString()))));
							// A newly created comment starts with zero replies.
							comment.setReplyCount(0);
							comment.setStoryId(mediaDto.getId());
							comment.setUserId(UserManager.getInstance()
									.getUserInfo().getmID());
							comment.setUserName(UserManager.getInstance()
									.getUserInfo().getmNickName());
							comment.setUserPhoto(UserManager.getInstance()
									.getUserInfo().getmHeadPicUrl());
							comment.setUserPhotoStr(UrlHelpers.getThumbImageUrl(
									UserManager.getInstance().getUserInfo()
											.getmHeadPicUrl(), iconSize,
									iconSize, FileServicerType.pub));
							// The row is keyed by the last user id, while the request itself
							// carried the login user id.
							dbService.insertComment(ILoginService.getIntance()
									.getLastUserId(), comment);
							// Adds one to the cached comment count of the story with this media
							// id.
							updateLoacalDB(true);
							showToast(R.string.comment_send_success);
							mICommentCallback.callBack(comment, commentResponse);
							// The panel slides away only after a success; after a failure it stays
							// open.
							animDown();
						} else {
							showToast(R.string.comment_send_error);
						}
						// These steps run after both outcomes: the input is cleared, the default
						// hint is restored and the send mode returns to comment.
						sendView.clearEditText();
						setEditTextHint(context
								.getString(R.string.string_comment_default));
						msgSendType = MsgSendType.comment;
						if (mIDialog != null) {
							mIDialog.hideLoading();
						}
					}
				});
		// Without a login user id the request is not sent: the exception is only printed, never
		// rethrown, and the failure is shown as a send error.
		if (!TextUtils.isEmpty(ILoginService.getIntance().getLoginUserId())) {
			BBStoryRestClient.execute(api);
		} else {
			try {
				throw new JHException(
						"Network_requests_userId_is_empty");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The loading dialog shown earlier is hidden here too, because no response callback
			// will come for an unsent request.
			showToast(R.string.comment_send_error);
			if (mIDialog != null) {
				mIDialog.hideLoading();
			}
		}
	}

	private void setEditTextHint(String text) {
		sendView.setFocusable(true);
		sendView.setEditTextHint(text);
	}

	/**
	 * The count changes by one, so 5 becomes 6 when isAdd is true and 4 when it is false. If no
	 * cached story exists for the media id, nothing is written.
	 */
	private void updateLoacalDB(boolean isAdd) {
		StoryDBService db = new StoryDBService(context);
		StoryExpandDTO exdto = db.queryStory(mediaDto
				.getId());
		if (exdto == null) {
			return;
		}
		if (isAdd) {
			exdto.setCommentCount(exdto.getCommentCount() + 1);
		} else {
			exdto.setCommentCount(exdto.getCommentCount() - 1);
		}
		db.updateStory(ILoginService.getIntance().getLastUserId(), exdto);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		video_commend_back.setOnClickListener(this);
	}

	/**
	 * 向上弹出
	 */
	public void animUp() {
		// Sliding in first makes the panel visible, then sets the top margin to 0 and isShowing to
		// true when the animation ends.
		this.startAnimation(anim_up);
	}

	/**
	 * 向下移出
	 */
	public void animDown() {
		this.startAnimation(anim_down);
	}
	
	/**
	 * 隐藏键盘
	 */
	private void closeSoftKeyWord() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The edit text's window token identifies which window's keyboard is dismissed.
		imm.hideSoftInputFromWindow(comment_send_content.getWindowToken(), 0);
	}
	
	/**
	 * 文本框获取焦点并弹出键盘
	 */
	private void openSoftKeyWord() {
		comment_send_content.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even though it was not requested by a direct touch.
		imm.showSoftInput(comment_send_content,
				InputMethodManager.SHOW_FORCED);
	}

	private void setAnim() {
		anim_down = AnimationUtils.loadAnimation(getContext(), R.anim.anim_down);
		anim_down
				.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					// The keyboard is closed as soon as the slide-out begins, not when it ends.
					closeSoftKeyWord();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						anim_down.setFillAfter(true);
						isShowing = false;

						// After the slide, the view is hidden and its top margin is set to its
						// height minus one, so a height of 600 gives 599. The cast requires the
						// parent to be a RelativeLayout.
						setVisibility(View.GONE);
						clearAnimation();
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
						params.topMargin = getHeight() - 1;

						setLayoutParams(params);
					}
				});

		anim_up = AnimationUtils.loadAnimation(getContext(), R.anim.anim_up);
		anim_up
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						anim_up.setFillAfter(true);
						isShowing = true;
						clearAnimation();
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
						// Resetting the margin to 0 puts the panel back in its shown position
						// after clearAnimation removes the animated offset.
						params.topMargin = 0;

						setLayoutParams(params);
						// The keyboard opens only after the slide-in finishes, when the edit text
						// is in place.
						openSoftKeyWord();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here, and it slides the panel out.
		if (v.getId() == R.id.video_commend_back) {
			animDown();
		}
	}

	/**
	 * The flag changes only when an animation ends, so during a slide it still reports the
	 * previous state.
	 */
	public boolean isShowing() {
		return isShowing;
	}
}
