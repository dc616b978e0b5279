/*
 * Shows the comments of one media item in a pull-to-refresh list. Comments come first from a local
 * database cache and then from the server. The constructor and refreshData both call
 * loadCacheDate, which shows the cached comments and then always starts a newest-page server load.
 * Server answers merge into mComments according to the request type, are saved to the database,
 * and are then flattened by organizeShowdata into display rows for the adapter. callBack puts a
 * newly posted comment at the top and rebuilds the rows from the per-comment row lists kept in
 * showDtosHashMap.
 */
package com.ixririo.videoplay.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.ixririo.publiccomponent.comment.entity.CommentReply;
import com.ixririo.publiccomponent.comment.entity.CommentShwoDTO;
import com.ixririo.publiccomponent.comment.entity.StoryComment;
import com.ixririo.publiccomponent.comment.net.CreateCommentAPI;
import com.ixririo.publiccomponent.db.CommentDBService;
import com.ixririo.publiccomponent.netapi.GetStoryCommentListAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.util.ExpressionStorage;
import com.ixririo.publiccomponent.util.FileServicerType;
import com.ixririo.publiccomponent.util.NetworkUtils;
import com.ixririo.publiccomponent.util.TimeUtils;
import com.ixririo.publiccomponent.util.UrlHelpers;
import com.ixririo.publiccomponent.video.Utils;
import com.ixririo.videoplay.adapter.VideoCommentAdapter;
import com.ixririo.videoplay.interfaces.ICommentCallback;
import com.ixririo.videoplay.interfaces.IGetVideoContentFragmentParams;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 视频评论操作类
 * 
 */
public class VideoCommendControl implements ICommentCallback {
	/**
	 * Flat list the adapter shows, rebuilt from mComments each time: one row for a comment, then
	 * one row per reply, e.g. comment A with two replies and comment B with none gives [A, A.r1,
	 * A.r2, B].
	 */
	private ArrayList<CommentShwoDTO> showDTOs;
	private HashMap<String, StoryComment> commentHashMap = new HashMap<String, StoryComment>();
	/**
	 * Display rows per comment id, reused by callBack so unchanged comments are not reformatted.
	 */
	private HashMap<String, List<CommentShwoDTO>> showDtosHashMap = new HashMap<String, List<CommentShwoDTO>>();
	
	private PullToRefreshView mListViewControl;
	
	private VideoCommentAdapter commentAdapter; // 列表适配器
	private Context mContext;
	private MediaDTO mediaDTO;
	
	private boolean hasMore = true; // 是否有无更多评论
	private int iconSize; // 头像的大小
	
	private static final int MSG_WHAT = 0;
	private static final int MSG_DELAY = 10000;
	
	/**
	 * A MSG_WHAT message ends the header refresh animation; a server answer removes any such
	 * message still pending.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	if (mListViewControl != null){
        		mListViewControl.onHeaderRefreshComplete();
        	}
        }
	};
	private CommentDBService dbService;
	private ArrayList<StoryComment> mComments;
	private ListView lv_video_view;

	private IGetVideoContentFragmentParams mIGetVideoContentFragmentParams;
	
	/**
	 * Views come from params before the adapter is attached, and both lists are created before
	 * loadCacheDate because it clears them; constructing the object therefore also starts a
	 * network request.
	 */
	public VideoCommendControl(Context context, MediaDTO medio, IGetVideoContentFragmentParams params){
		this.mContext = context;
		this.mediaDTO = medio;
		this.mIGetVideoContentFragmentParams = params;
		dbService = new CommentDBService(mContext);
		mListViewControl = (PullToRefreshView) mIGetVideoContentFragmentParams.getRefreshView();
		lv_video_view = mIGetVideoContentFragmentParams.getListView();
		commentAdapter = new VideoCommentAdapter(mContext, null);
		lv_video_view.setAdapter(commentAdapter);
		mComments = new ArrayList<StoryComment>();
		showDTOs = new ArrayList<CommentShwoDTO>();
		// Pixel size used as both width and height of the avatar thumbnail URLs.
		iconSize = (int) context.getResources().getDimension(R.dimen.comment_head_size);
		loadCacheDate();
	}

	/**
	 * 刷新界面
	 * @param medio
	 */
	public void refreshData(MediaDTO medio){
		this.mediaDTO = medio;
		loadCacheDate();
	}
	
	/**
	 * 加载缓存数据
	 */
	private void loadCacheDate(){
		// Cleared first, so a call from refreshData for another media never mixes in or keeps
		// showing the previous media's comments.
		mComments.clear();
		showDTOs.clear();
		List<StoryComment> tempcomments = dbService.queryComments(mediaDTO.getId());
		if (tempcomments != null && tempcomments.size() > 0) {
			// The header spinner shows while the cached replies are read and is closed once rows
			// are built.
			if (mListViewControl != null) {
				mListViewControl.headerRefreshing();
			}

			for (StoryComment comment : tempcomments) {
				// Replies are attached to a comment only when the query returns some.
				List<CommentReply> replys = dbService.queryCommentReplys(
						comment.getCommentId(), 0);
				if (replys != null && replys.size() > 0) {
					comment.setReplyList(replys);
				}
			}
			if (tempcomments != null && tempcomments.size() > 0) {
				mComments.addAll(tempcomments);
				// 取出数据，整理成可显示的数据
				this.organizeShowdata(mComments);
			}
			if (mListViewControl != null) {
				mListViewControl.onHeaderRefreshComplete();
			}
		}
		// Notified even when the cache is empty, so an emptied list is redrawn before the server
		// answer arrives.
		commentAdapter.notifyDataSetChanged(showDTOs);
		loadCommentFromService(0);

	}
	/**
	 * 整理评论显示数据
	 * @param comments
	 */
	private void organizeShowdata(List<StoryComment> comments){
		// Rebuilt from scratch, so the row order always follows the order of the comments passed
		// in; each comment's entry in both maps is replaced by id.
		showDTOs.clear();
		for (StoryComment comment : comments) {
			List<CommentShwoDTO> dtos = getCommentShowDto(comment);
			if (commentHashMap.containsKey(comment.getCommentId())) {
				commentHashMap.remove(comment.getCommentId());
			}
			commentHashMap.put(comment.getCommentId(), comment);
			if (showDtosHashMap.containsKey(comment.getCommentId())) {
				showDtosHashMap.remove(comment.getCommentId());
			}
			showDtosHashMap.put(comment.getCommentId(), dtos);
			showDTOs.addAll(dtos);
		}
		// 检查是否没有评论
		checkNoComment();

		commentAdapter.notifyDataSetChanged(showDTOs);
	}
	
	
	private void checkNoComment() {
	}

	/**
	 * 扩展评论和回复的内容，构成显示列表
	 * @param storyComment
	 * @return
	 */
	private List<CommentShwoDTO> getCommentShowDto(StoryComment storyComment) {
		// Formatted text and relative times are written back onto the StoryComment and
		// CommentReply, so later rebuilds reuse them; a null comment yields an empty list.
		List<CommentShwoDTO> dtos = new ArrayList<CommentShwoDTO>();
		if (storyComment != null) {
			// 基本评论信息
			CommentShwoDTO dto = new CommentShwoDTO();
			dto.setCommentContent(storyComment.getCommentContent());
			if (TextUtils.isEmpty(storyComment.getCommentContentStr())) {
				CharSequence commentContentStr = ExpressionStorage.getInstance().parStringToSpannable(storyComment.getCommentContent(), mContext);
				dto.setCommentContentStr(commentContentStr);
				storyComment.setCommentContentStr(commentContentStr);
			} else {
				dto.setCommentContentStr(storyComment.getCommentContentStr());
			}
			dto.setCommentId(storyComment.getCommentId());
			dto.setCommentTime(storyComment.getCommentTime());
			if (TextUtils.isEmpty(storyComment.getCommentTimeStr())) {
				String commentTimeStr = TimeUtils.getInterval(new Date(TimeUtils.parseTime(storyComment.getCommentTime())));
				dto.setCommentTimeStr(commentTimeStr);
				storyComment.setCommentTimeStr(commentTimeStr);
			} else {
				dto.setCommentTimeStr(storyComment.getCommentTimeStr());
			}

			dto.setCommentUserId(storyComment.getUserId());
			// Blank user names fall back to the no_name string.
			dto.setCommentUserName(TextUtils.isEmpty(storyComment.getUserName()) ? mContext.getString(R.string.no_name) : storyComment
							.getUserName());
			dto.setInfoType(0);
			dto.setUserPhoto(storyComment.getUserPhoto());
			if(TextUtils.isEmpty(storyComment.getUserPhotoStr())){
				storyComment.setUserPhotoStr(storyComment.getUserPhotoStr());
				// Thumbnail URL is requested at iconSize by iconSize on the pub file server.
				dto.setUserPhotoStr(UrlHelpers.getThumbImageUrl(storyComment.getUserPhoto(), iconSize, iconSize, FileServicerType.pub));
			}else{
				dto.setUserPhotoStr(storyComment.getUserPhotoStr());
			}

			dtos.add(dto);

			// 评论回复信息
			List<CommentReply> replys = storyComment.getReplyList();
			if (replys != null && replys.size() > 0) {
				int index = replys.size();
				for (int i = 0; i < index; i++) {
					CommentShwoDTO replyDto = new CommentShwoDTO();
					CommentReply info = replys.get(i);
					replyDto.setReplyTime(info.getReplyTime());

					if (TextUtils.isEmpty(info.getReplyTimeStr())) {
						String replyTimeStr = TimeUtils.getInterval(
								new Date(TimeUtils.parseTime(info
										.getReplyTime())));
						replyDto.setReplyTimeStr(replyTimeStr);
						info.setReplyTimeStr(replyTimeStr);
					} else {
						replyDto.setReplyTimeStr(info.getReplyTimeStr());
					}
					// Info type 0 marks a comment row and 1 a reply row, and the reply index is
					// 1-based, so the first reply gets 1.
					replyDto.setInfoType(1);
					replyDto.setReplyIndex(i + 1);
					replyDto.setReplyId(info.getReplyId());
					replyDto.setReplyContent(info.getReplyContent());
					if(TextUtils.isEmpty(info.getReplyContentStr())){
						CharSequence replyContentStr = ExpressionStorage.getInstance().parStringToSpannable(info.getReplyContent(), mContext);
						replyDto.setReplyContentStr(replyContentStr);
						info.setReplyContentStr(replyContentStr);
						}else{
							replyDto.setReplyContentStr(info.getReplyContentStr());
					}
					replyDto.setReplyUserId(info.getUserId());
					replyDto.setReplyUserName(TextUtils.isEmpty(info.getUserName()) ? mContext.getString(R.string.no_name) : info.getUserName());
					// Each reply row carries its parent comment id to link it back to its comment.
					replyDto.setCommentId(storyComment.getCommentId());
					dtos.add(replyDto);
				}
			}
		}
		
		return dtos;
	}


	/**
	 * 从服务器获取评论
	 * @param type  0 最新数据，1 更新数据，2更多数据
	 */
	public void loadCommentFromService(final int type) {
		// Offline, no request is sent and both header and footer spinners are stopped.
		if (!NetworkUtils.isNetworkAvaliable(mContext)) {
			Utils.showToast(mContext, R.string.errcode_network_unavailable);
			if (mListViewControl != null) {
				mListViewControl.onHeaderRefreshComplete();
				mListViewControl.onFooterRefreshComplete();
			}
			return ;
		}

		// Type 1 sends the first (newest) comment id and type 2 the last one; type 0 or an empty
		// list sends null. For mComments [C5, C4, C3], type 1 sends C5 and type 2 sends C3.
		String lastId = null;
		if (type == 1) { // 0 最新数据，1 更新数据，2更多数据
			if (mComments.size() == 0) {
				lastId = null;
			} else {
				lastId = mComments.get(0).getCommentId();
			}
		} else if (type == 2) {
			if (mComments.size() == 0) {
				lastId = null;
			} else {
				lastId = mComments.get(mComments.size() - 1).getCommentId();
			}
		}
		// Page size is 20; the boolean after lastId is true only for type 1.
		GetStoryCommentListAPI api = new GetStoryCommentListAPI(type,
				AppSystem.getInstance().getAppId(), mediaDTO.getId(), 20,
				lastId, type == 1, true, Integer.MAX_VALUE);
		// Captured so the callback can compare it by identity with the current media.
		final MediaDTO requestMedia = mediaDTO;
		new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void onRemoteApiFinish(BasicResponse response, String displayErrMessage) {
				// An answer for a media that refreshData has replaced since is dropped.
				if (requestMedia != mediaDTO) {
					return;
				}
				mHandler.removeMessages(MSG_WHAT);
				if (mListViewControl != null) {
					mListViewControl.onHeaderRefreshComplete();
					mListViewControl.onFooterRefreshComplete();
				}
				
				// On failure only a toast is shown and the list keeps its rows.
				if (response == null || !response.getStatus()) {
					showToast(R.string.comment_get_error);
					return;
				}
				
				GetStoryCommentListAPI.GetStoryCommentListResponse resp = (GetStoryCommentListAPI.GetStoryCommentListResponse) response;
				List<StoryComment> commentList = resp.getStoryCommentList();
				if (commentList == null) {
					return;
				}
				
				// An empty page on a type 0 load clears both the memory list and this media's
				// database rows; types 1 and 2 only toast. The list is rebuilt afterwards in every
				// case that reaches this point.
				if (commentList.size() == 0) {
					if (type == 0) {
						mComments.clear();
						dbService.deleteCommentsAndReplys(mediaDTO.getId());
					}
					
					if (type == 1) {
						showToast(R.string.comment_no_new);
					} else if (type == 2) {
						showToast(R.string.comment_no_more);
					}
				} else {
					// A short page means no further pages, e.g. 12 comments returned sets hasMore
					// to false, while 20 keeps it true.
					if(commentList.size()<20){
						hasMore=false;
					}else{
						hasMore=true;
					}
					// Type 0 replaces the list and the cache, type 1 prepends newer comments and
					// saves, and type 2 appends older ones without saving at that point.
					if (type == 0) {
						mComments.clear();
						dbService.deleteCommentsAndReplys(mediaDTO.getId());
						mComments.addAll(commentList);
						saveCommentToDB();
					} else if (type == 1) {
						mComments.addAll(0, commentList);
						saveCommentToDB();
					} else if (type == 2) {
						mComments.addAll(commentList);
					}
				}

				organizeShowdata(mComments);
			}
		});
		BBStoryRestClient.execute(api);
	
		
	}

	/**
	 * 保存评论回复数据
	 */
	private void saveCommentToDB() {
		// Writes the whole current list under the last logged-in user id, then all replies of all
		// comments flattened into one list.
		dbService.insertComments(ILoginService.getIntance().getLastUserId(), mComments);

		List<CommentReply> list = new ArrayList<CommentReply>();
		for (StoryComment mStoryCom : mComments) {
			List<CommentReply> reply = mStoryCom.getReplyList();
			if (reply != null && reply.size() > 0) {
				list.addAll(reply);
			}
		}

		dbService.insertCommentReplys(ILoginService.getIntance().getLastUserId(), list);
	}
	private void showToast(int id){
		Utils.showToast(mContext, id);
	}
	
	/**
	 * 发送评论回调函数
	 */
	@Override
	public void callBack(StoryComment comment,CreateCommentAPI.CreateCommentResponse response) {
		// 把新发布的评论和回复信息插入到评论列表中
		mComments.add(0, comment);
		if (!commentHashMap.containsKey(response.getCommentId())) {
			commentHashMap.put(response.getCommentId(), comment);
		}
		List<CommentShwoDTO> dto = this.getCommentShowDto(comment);
		if (showDtosHashMap.containsKey(comment.getCommentId())) {
			showDtosHashMap.remove(comment.getCommentId());
		}
		showDtosHashMap.put(comment.getCommentId(), dto);
		showDTOs.clear();
		if (mComments != null && mComments.size() > 0) {
		
			for (StoryComment tempComment : mComments) {
				if (showDtosHashMap.containsKey(tempComment.getCommentId())) {
					showDTOs.addAll(showDtosHashMap.get(tempComment
							.getCommentId()));
				}
			}
			
		}
		checkNoComment();

		commentAdapter.notifyDataSetChanged(showDTOs);
	}
}
