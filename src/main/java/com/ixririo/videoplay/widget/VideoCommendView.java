/*
 * Slide-up comment panel shown over a video player. It pauses the player while sliding in and
 * raises the soft keyboard once the slide ends. A send posts a create-comment request. On success
 * the comment is built locally and stored in the comment database, the story's comment count is
 * raised, the callback is told and the panel slides away. Callers must pass the media and callback
 * through setData before the user sends, because the send path reads both. Visibility, keyboard
 * and top margin change in the animation listeners, and isShowing follows the finished state.
 */
package com.ixririo.videoplay.widget;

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
import com.ixririo.videoplay.interfaces.ICommentCallback;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;
import com.pelmedor.videoplayinterface.interfaces.IJHVPlayerFragment;

import java.util.Date;

public class VideoCommendView extends LinearLayout implements View.OnClickListener{

	private Button video_commend_back;
	private NewVideoCommentSendView sendView;//评论内容
	private MediaDTO mediaDto;
	private EditText comment_send_content;
	private Context context;
	private boolean isShowing;
	private Animation anim_down;
	private Animation anim_up;
	private IJHVPlayerFragment mIJHVPlayerFragment;
	private IDialog mIDialog;
	private CommentDBService dbService;
	private int iconSize;
	private ICommentCallback mICommentCallback;
	/**
	 * Only the comment type leads to a request; each completed request sets it back to comment.
	 */
	private MsgSendType msgSendType=MsgSendType.comment;
	private enum MsgSendType{
		comment,
		commentReply,
		replyReply
	}
	public VideoCommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public VideoCommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoCommendView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context=context;
		dbService=new CommentDBService(context);
		// Pixel size used to ask for a thumbnail of the user's photo for the locally built
		// comment.
		iconSize = (int) getResources().getDimension(R.dimen.comment_head_size);
		inflate(context, R.layout.activity_video_commend, this);
		video_commend_back = (Button) findViewById(R.id.video_commend_back);
		sendView = (NewVideoCommentSendView) findViewById(R.id.vcsv_video_comment_send);
		// The input field is looked up inside the send view; both keyboard helpers act on it.
		comment_send_content=(EditText) sendView.findViewById(R.id.comment_send_content);
		setAnim();
		setListener();
		// The send view hands the typed text here, and nothing is sent unless the type is comment.
		sendView.setCommentSend(new NewVideoCommentSendView.VideoCommentSend() {
			
			@Override
			public void send(String str) {
				if (msgSendType == MsgSendType.comment) {
					commitCommentToService(str);
				}
			}
		});
	}
	
	
	/**
	 * 数据传进来
	 * @param mediaDto
	 * @param mIDialog
	 * @param mICommentCallback
	 */
	public void setData(MediaDTO mediaDto,IDialog mIDialog,ICommentCallback mICommentCallback) {
		// mediaDto and mICommentCallback are used without null checks on the send path, so this
		// must run before a send; mIDialog may be null.
		this.mediaDto=mediaDto;
		this.mIDialog=mIDialog;
		this.mICommentCallback=mICommentCallback;
	}
	
	public void setIJHVPlayerFragment(IJHVPlayerFragment mIJHVPlayerFragment){
		this.mIJHVPlayerFragment=mIJHVPlayerFragment;
	}
	
	public void refreshData(MediaDTO mediaDto) {
		// Replaces only the media; the dialog and callback stay as set.
		this.mediaDto=mediaDto;
	}

	private void showToast(int res) {
		Utils.showToast(context, res);
	}
	/**
	 * 提交评论信息到服务
	 * @param contentStr
	 */
	private void commitCommentToService(final String contentStr) {
		// Without a network, no request is built and no loading is shown.
		if (!NetworkUtils.isNetworkAvaliable(context)) {
			showToast(R.string.errcode_network_unavailable);
			return;
		}
		// Loading is shown before the user id check, so both exits below hide it again.
		if(mIDialog!=null){
			mIDialog.showLoading(context.getString(R.string.comment_sending));
		}
		CreateCommentAPI api;
		// The request carries the app id, the media id, the typed text and the logged-in user id.
		api = new CreateCommentAPI(AppSystem.getInstance()
				.getAppId(), mediaDto.getId(), contentStr, null, null, ILoginService
				.getIntance().getLoginUserId());
		
		
		// 创建评论请求完成后的回调接口
		BBStoryHttpResponseHandler handler = new BBStoryHttpResponseHandler(
				api, new BasicResponse.APIFinishCallback() {

					@Override
					public void onRemoteApiFinish(BasicResponse response,
							String err) {
						// A null response or a false status counts as failure; err is not read.
						if (response != null && response.getStatus()) {
							// 评论成功
							CreateCommentAPI.CreateCommentResponse commentResponse = (CreateCommentAPI.CreateCommentResponse) response;
							String commentId = commentResponse.getCommentId();
							StoryComment com = new StoryComment();
							com.setCommentContent(contentStr);
							com.setCommentContentStr(ExpressionStorage.getInstance()
									.parStringToSpannable(contentStr, context));
							com.setCommentId(commentId);
							StringBuffer timeStr = new StringBuffer();
							// The time is stored as /Date(millis)/ text from the device clock and
							// parsed straight back to build the relative time text.
							timeStr.append("/Date(");
							timeStr.append(System.currentTimeMillis());
							timeStr.append(")/");
							com.setCommentTime(timeStr.toString());
							com.setCommentTimeStr(TimeUtils.getInterval(new Date(TimeUtils.parseTime(timeStr.toString()))));
							com.setReplyCount(0);
							com.setStoryId(mediaDto.getId());
							com.setUserId(UserManager.getInstance().getUserInfo().getmID());
							com.setUserName(UserManager.getInstance().getUserInfo().getmNickName());
							com.setUserPhoto(UserManager.getInstance().getUserInfo()
									.getmHeadPicUrl());
							com.setUserPhotoStr(UrlHelpers.getThumbImageUrl(UserManager
									.getInstance().getUserInfo()
									.getmHeadPicUrl(), iconSize, iconSize,
									FileServicerType.pub));
							// The comment is stored under the last user id, while the request used
							// the login user id.
							dbService.insertComment(
									ILoginService.getIntance()
											.getLastUserId(), com);
							updateLoacalDB(true);
							showToast(R.string.comment_send_success);
							//评论回调
							mICommentCallback.callBack(com,commentResponse);
							animDown();
						} else {
							showToast(R.string.comment_send_error);
						}

						// Runs on both success and failure: the input is cleared, the default hint
						// and send type are restored, and loading is hidden.
						sendView.clearEditText();
						setEditTextHint(context
								.getString(R.string.string_comment_default));
						msgSendType = MsgSendType.comment;
						if(mIDialog!=null){
							mIDialog.hideLoading();
						}
					}

				});

		// 执行网络请求
		if (!TextUtils.isEmpty(ILoginService.getIntance().getLoginUserId())) {
			BBStoryRestClient.execute(api);
		} else {
			try {
				throw (new JHException("Network_requests_userId_is_empty"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			showToast(R.string.comment_send_error);
			if(mIDialog!=null){
				mIDialog.hideLoading();
			}
		}
	}
	/**
	 * 设置键盘输入框背景提示语内容
	 * 
	 * @param hint
	 *            背景提示语
	 */
	private void setEditTextHint(String hint) {
		sendView.setFocusable(true);
		sendView.setEditTextHint(hint);
	}
	/**
	 * 本地数据库更新
	 * @param isAdd
	 */
	private void updateLoacalDB(boolean isAdd) {
		// Reads the stored story for the current media and writes its comment count back, changed
		// by one; if no story is found, the database is left untouched.
		StoryDBService db = new StoryDBService(context);
		StoryExpandDTO story = db.queryStory(mediaDto.getId());
		if (story != null) {
			if (isAdd) {
				story.setCommentCount(story.getCommentCount() + 1);
			} else {
				story.setCommentCount(story.getCommentCount() - 1);
			}
			db.updateStory(
					ILoginService.getIntance().getLastUserId(),
					story);
		}
	}
	private void setListener() {
		video_commend_back.setOnClickListener(this);
	}
	
	public void animUp(){
		// animUp and animDown only start the animations; the listeners set up in setAnim make the
		// state changes.
		startAnimation(anim_up);
	}
	
	public void animDown(){
		startAnimation(anim_down);
	}
	/**
	 * 隐藏手机软键盘
	 */
	private void closeSoftKeyWord() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the input field's window token; it is called when the
		// slide-down starts.
		imm.hideSoftInputFromWindow(comment_send_content.getWindowToken(), 0);
	}
	
	private void openSoftKeyWord(){
		// Focus comes first because the keyboard is shown for the focused field.
		comment_send_content.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(comment_send_content, InputMethodManager.SHOW_FORCED);
	}
	private void setAnim() {
		anim_down = AnimationUtils.loadAnimation(getContext(), R.anim.anim_down);
		anim_down.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				closeSoftKeyWord();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				anim_down.setFillAfter(true);
				// isShowing changes only when an animation ends, so during a slide it still
				// reports the previous state.
				isShowing=false;
				setVisibility(View.GONE);
				clearAnimation();
				// The cast needs the parent to be a RelativeLayout. The top margin is set to one
				// pixel less than the panel's height.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.topMargin = getHeight()-1;
				setLayoutParams(params);
			}
		});

		anim_up = AnimationUtils.loadAnimation(getContext(), R.anim.anim_up);
		anim_up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(View.VISIBLE);
				// The player is paused as soon as the slide-in starts, if a fragment was set.
				if(mIJHVPlayerFragment!=null){
					mIJHVPlayerFragment.onPause();
				}
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				anim_up.setFillAfter(true);
				isShowing=true;
				clearAnimation();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				// A margin of 0 puts the panel back in place, and the keyboard opens only after
				// the slide-in has ended.
				params.topMargin = 0;
				setLayoutParams(params);
				openSoftKeyWord();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The back button slides the panel away, and animDown's start also hides the keyboard.
		if(id==R.id.video_commend_back){
			animDown();
		}
	}

	public boolean isShowing(){
		return isShowing;
	}
}
