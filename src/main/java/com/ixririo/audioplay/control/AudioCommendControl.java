/*
 * Keeps the comment list under an audio item in step with a local database cache and the remote
 * comment service. The constructor and refreshData both run loadCacheDate, which shows the cached
 * comments for the current mediaDTO and then asks the service for the newest page. The service
 * callback merges each answer into mComments by request type (replace, prepend or append) and
 * writes the first two kinds back to the database. organizeShowdata then flattens mComments into
 * showDTOs, one row per comment plus one per reply, and hands them to the adapter. callBack puts a
 * newly created comment at the top without a server round trip.
 */
package com.ixririo.audioplay.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.ixririo.videoplay.adapter.VideoCommentAdapter;
import com.ixririo.audioplay.interfaces.ICommentCallback;
import com.ixririo.audioplay.interfaces.IGetAudioContentFragmentParams;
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
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:负责处理AudioContentFragment中评论列表部分的逻辑，包括获取评论数据，刷新评论数据，添加评论等
 */
public class AudioCommendControl implements ICommentCallback{

    /**
     * Message code that the response callback removes from mHandler before it ends the refresh
     * animations itself.
     */
    private static final int MSG_WHAT = 0;
    private static final int MSG_DELAY = 10000;
    // 当次传递过来的MediaDTO
    private MediaDTO mediaDTO;

    // 分页获取的故事评论
    private ArrayList<StoryComment> mComments;
    /**
     * Maps comment id to its StoryComment. organizeShowdata replaces the entry for every id it
     * meets, while callBack only adds an id that is not present yet.
     */
    private HashMap<String, StoryComment> commentHashMap = new HashMap<String,StoryComment>();
    /**
     * Maps comment id to the rows built for that comment and its replies. callBack uses it to
     * rebuild showDTOs in mComments order without rebuilding the older comments.
     */
    private HashMap<String, List<CommentShwoDTO>> showDtosHashMap = new HashMap<String,List<CommentShwoDTO>>();
    // 显示的评论
    private ArrayList<CommentShwoDTO> showDTOs;

    // 评论display是否有更多
    private boolean hasMore = true;
    /**
     * Taken from the fragment's refresh view and may be null, so every use below is guarded.
     */
    private PullToRefreshView mListViewControl;

    private VideoCommentAdapter commentAdapter;
    /**
     * Pixel size from comment_head_size, used as both width and height of avatar thumbnail URLs.
     */
    private int iconSize;
    private Context mContext;
    private CommentDBService dbService;
    private IGetAudioContentFragmentParams mIGetAudioContentFragmentParams;

    /**
     * The order matters: dbService, the list view and adapter, and both lists must exist before
     * loadCacheDate runs last, because it clears the lists, queries the database and notifies the
     * adapter. mediadto must not be null, since loadCacheDate calls getId on it.
     */
    public AudioCommendControl(Context applicationContext, MediaDTO mediadto,IGetAudioContentFragmentParams iGetAudioContentFragmentParams){
        this.mContext = applicationContext;
        this.mediaDTO = mediadto;
        this.mIGetAudioContentFragmentParams = iGetAudioContentFragmentParams;
        dbService = new CommentDBService(applicationContext);

        mListViewControl = (PullToRefreshView)iGetAudioContentFragmentParams.getRefreshView();
        lv_video_view = iGetAudioContentFragmentParams.getListView();
        // The adapter starts without data; it receives showDTOs through notifyDataSetChanged.
        commentAdapter = new VideoCommentAdapter(applicationContext,null);
        lv_video_view.setAdapter(commentAdapter);
        mComments = new ArrayList<StoryComment>();
        showDTOs = new ArrayList<CommentShwoDTO>();

        iconSize = (int) applicationContext.getResources().getDimension(R.dimen.comment_head_size);

        loadCacheDate();
    }

    /**
     * Assigned in the constructor from the fragment's list view; the adapter is attached there.
     */
    private ListView lv_video_view;// 评论控件


    /**
     * 刷新数据，数据状态控制器会调用
     * @param mediadto
     */
    public void refreshData(MediaDTO mediadto) {
        // Replacing the field also makes a pending callback for the old media return early,
        // because that callback compares the media it captured with this field by reference.
        this.mediaDTO = mediadto;
        loadCacheDate();
    }

    /**
     * Clears both lists first. If the database holds comments for this media, it attaches each
     * comment's replies (queried with 0 as second argument) and shows them between
     * headerRefreshing and onHeaderRefreshComplete. It then notifies the adapter and starts a type
     * 0 server load, whose result replaces the cached list.
     */
    private void loadCacheDate() {
        mComments.clear();
        showDTOs.clear();
        List<StoryComment> cacheComments = dbService.queryComments(mediaDTO.getId());
        if (null != cacheComments && cacheComments.size() > 0) {
            if (null != mListViewControl) {
                mListViewControl.headerRefreshing();
            }

            for (StoryComment comment : cacheComments) {
                List<CommentReply> replys = dbService.queryCommentReplys(comment.getCommentId(), 0);
                if (null != replys && replys.size() > 0) {
                    comment.setReplyList(replys);
                }
            }
            if (null != cacheComments && cacheComments.size() > 0) {
                mComments.addAll(cacheComments);
                organizeShowdata(mComments);
            }
            if (null != mListViewControl) {
                mListViewControl.onHeaderRefreshComplete();
            }

        }
        // With an empty cache this pushes an empty list, so rows of a previous media do not stay
        // on screen while the server answers.
        commentAdapter.notifyDataSetChanged(showDTOs);
        loadCommentFromService(0);
    }

    /**
     * 整理故事评论数据
     *
     * @param comments
     */
    private void organizeShowdata(List<StoryComment> comments) {
        // 每次清空
        showDTOs.clear();
        // Rows follow mComments order, with each comment's row directly followed by its replies.
        // For example, comment A with two replies and comment B with none give the rows A,
        // A-reply1, A-reply2, B.
        for (StoryComment sCom : comments) {
            // 组装STORY类型数据进行显示的数据对象
            List<CommentShwoDTO> lCom = getCommentShowDto(sCom);
            // The map entry for an id is always replaced by the latest object, so a comment
            // reloaded from the server overwrites the cached one.
            if (commentHashMap.containsKey(sCom.getCommentId())) {
                commentHashMap.remove(sCom.getCommentId());
            }
            commentHashMap.put(sCom.getCommentId(), sCom);
            if (showDtosHashMap.containsKey(sCom.getCommentId())) {
                showDtosHashMap.remove(sCom.getCommentId());
            }
            showDtosHashMap.put(sCom.getCommentId(), lCom);
            showDTOs.addAll(lCom);
        }
        checkNoComment();
        commentAdapter.notifyDataSetChanged(showDTOs);
    }

    private void checkNoComment() {
    }

    /**
     * 组装STORY类型数据进行显示的数据对象
     *
     * @param storyComment
     * @return
     */
    private List<CommentShwoDTO> getCommentShowDto(StoryComment storyComment) {
        // A null comment yields an empty list, so the caller adds no rows for it.
        List<CommentShwoDTO> scomList = new ArrayList<CommentShwoDTO>();
        if(null != storyComment){
            CommentShwoDTO comextends = new CommentShwoDTO();

            comextends.setCommentContent(storyComment.getCommentContent());
            // The parsed content is stored on the StoryComment, so expression parsing runs once
            // per comment object and later rebuilds reuse the stored CharSequence.
            if (TextUtils.isEmpty(storyComment.getCommentContentStr())) {
                // 对评论内容进行解析－替换其中的表情
                CharSequence formatContenttxt = ExpressionStorage
                        .getInstance().parStringToSpannable(
                                storyComment.getCommentContent(),
                                mContext);
                comextends.setCommentContentStr(formatContenttxt);
                storyComment.setCommentContentStr(formatContenttxt);
            } else {
                comextends.setCommentContentStr(storyComment
                        .getCommentContentStr());
            }

            comextends.setCommentId(storyComment.getCommentId());
            comextends.setCommentTime(storyComment.getCommentTime());


            // The relative time text is computed from the parsed comment time and stored on the
            // comment, so later rebuilds of the same object reuse the first text.
            if (TextUtils.isEmpty(storyComment.getCommentTimeStr())) {
                String commentTimeStr = TimeUtils.getInterval(new Date(TimeUtils.parseTime(storyComment.getCommentTime())));
                comextends.setCommentTimeStr(commentTimeStr);
                storyComment.setCommentTimeStr(commentTimeStr);
            } else {
                comextends.setCommentTimeStr(storyComment
                        .getCommentTimeStr());

            }

            comextends.setCommentUserId(storyComment.getUserId());
            // An empty user name is shown as the no_name string.
            comextends.setCommentUserName(TextUtils.isEmpty(storyComment.getUserName())?mContext.getString(R.string.no_name):storyComment.getUserName());
            // 0：评论
            comextends.setInfoType(0);

            comextends.setUserPhoto(storyComment.getUserPhoto());
            // When no photo string is stored, a square iconSize thumbnail URL is built from the
            // photo on the pub file server and set on the display row.
            if (TextUtils.isEmpty(storyComment.getUserPhotoStr())) {
                storyComment.setUserPhotoStr(storyComment.getUserPhotoStr());
                String url = UrlHelpers.getThumbImageUrl(storyComment.getUserPhoto(), iconSize, iconSize, FileServicerType.pub);
                comextends.setUserPhotoStr(url);
            } else {
                comextends.setUserPhotoStr(storyComment
                        .getUserPhotoStr());
            }

            scomList.add(comextends);
            // Each reply becomes a row with infoType 1 that carries its parent comment id. This
            // lets reply rows be tied back to their comment.
            List<CommentReply> replies = storyComment.getReplyList();
            if (null != replies && replies.size() > 0) {
                int replySize = replies.size();
                for (int i = 0; i < replySize; i++) {
                    CommentShwoDTO reextends = new CommentShwoDTO();
                    CommentReply reply = replies.get(i);
                    reextends.setReplyTime(reply.getReplyTime());
                    if (TextUtils.isEmpty(reply.getReplyTimeStr())) {
                        String replyTimeStr = TimeUtils.getInterval(new Date(TimeUtils.parseTime(reply.getReplyTime())));
                        reextends.setReplyTimeStr(replyTimeStr);
                        reply.setReplyTimeStr(replyTimeStr);
                    } else {
                        reextends.setReplyTimeStr(reply.getReplyTimeStr());
                    }

                    // 1：回复
                    reextends.setInfoType(1);
                    // Index is 1-based: the third reply in the list gets 3.
                    reextends.setReplyIndex(i + 1);
                    reextends.setReplyId(reply.getReplyId());
                    reextends.setReplyContent(reply.getReplyContent());

                    if (TextUtils.isEmpty(reply.getReplyContentStr())) {
                        // 对回复内容进行解析－替换其中的表情
                        CharSequence formatContenttxt = ExpressionStorage
                                .getInstance().parStringToSpannable(
                                        reply.getReplyContent(),
                                        mContext);
                        reextends.setReplyContentStr(formatContenttxt);
                        reply.setReplyContentStr(formatContenttxt);
                    } else {
                        reextends.setReplyContentStr(reply.getReplyContentStr());
                    }

                    reextends.setReplyUserId(reply.getUserId());
                    reextends.setReplyUserName(TextUtils.isEmpty(reply.getUserName())?mContext.getString(R.string.no_name):reply.getUserName());
                    reextends.setCommentId(storyComment.getCommentId());
                    scomList.add(reextends);
                }

            }
        }
        return scomList;
    }


    /**
     * 通过Service从服务器获取故事评论列表
     *
     * @param getDataType 0获取最新的,1更新最新的，2更新更多
     */
    public void loadCommentFromService(final int getDataType) {
        // When offline, only the refreshes are ended and the list stays as it is.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            showToast(R.string.errcode_network_unavailable);
            if(null != mListViewControl){
                mListViewControl.onHeaderRefreshComplete();
                mListViewControl.onFooterRefreshComplete();
            }
            return;
        } else {
            String uCommentId = null;
            if(getDataType == 1){
                if (mComments.size() == 0) {
                    uCommentId = null;
                } else {
                    StoryComment storyComment = mComments.get(0);
                    uCommentId = storyComment.getCommentId();
                }
            }else if(getDataType == 2){
                if (mComments.size() == 0) {
                    uCommentId = null;
                } else {
                    StoryComment storyComment = mComments.get(mComments.size() - 1);
                    uCommentId = storyComment.getCommentId();
                }
            }

            // Passes request type, app id, media id, page size 20 and anchor id. The first boolean
            // is true only for type 1 requests.
            GetStoryCommentListAPI api = new GetStoryCommentListAPI(
                    getDataType, AppSystem.getInstance().getAppId(), mediaDTO.getId(), 20, uCommentId,
                    getDataType == 1, true,
                    Integer.MAX_VALUE);
            // Captured so the callback can tell whether refreshData switched media while the
            // request was running.
            final MediaDTO requestMedia = mediaDTO;
            BBStoryHttpResponseHandler getAudioCommendHandler = new BBStoryHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                @Override
                public void onRemoteApiFinish(BasicResponse basicResponse, String error) {
                    // An answer for a media that refreshData has replaced since is dropped.
                    if (requestMedia != mediaDTO) {
                        return;
                    }
                    // Drops any queued MSG_WHAT message, whose handler would only end the header
                    // refresh that is ended right below.
                    mHandler.removeMessages(MSG_WHAT);
                    if (null != mListViewControl) {
                        mListViewControl.onHeaderRefreshComplete();
                        mListViewControl.onFooterRefreshComplete();
                    }
                    if ((null != basicResponse) && basicResponse.getStatus()) {
                        GetStoryCommentListAPI.GetStoryCommentListResponse response = (GetStoryCommentListAPI.GetStoryCommentListResponse) basicResponse;
                        List<StoryComment> commentList = response.getStoryCommentList();
                        if (commentList != null) {
                            // An empty page with type 0 empties mComments and deletes the cached
                            // rows for the media. Types 1 and 2 keep the list and only show a
                            // toast; organizeShowdata still runs afterwards.
                            if (commentList.size() == 0) {
                                if (getDataType == 0) {
                                    mComments.clear();
                                    dbService.deleteCommentsAndReplys(mediaDTO.getId());
                                }
                                if(getDataType != 0){
                                    if (getDataType == 1) {
                                        showToast(R.string.comment_no_new);
                                    }else if(getDataType == 2){
                                        showToast(R.string.comment_no_more);
                                    }
                                }
                            } else {
                                // A short page sets hasMore to false: 7 items give false, exactly
                                // 20 give true.
                                if (commentList.size() < 20) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                }
                                // Type 0 replaces the database cache wholesale, and type 1
                                // prepends and saves the whole list again. Type 2 appends in
                                // memory only and saves nothing.
                                if (getDataType == 0) {
                                    mComments.clear();
                                    dbService.deleteCommentsAndReplys(mediaDTO.getId());
                                    mComments.addAll(commentList);
                                    saveCommentToDB();
                                } else if (getDataType == 1) {
                                    mComments.addAll(0, commentList);
                                    saveCommentToDB();
                                } else if (getDataType == 2) {
                                    mComments.addAll(commentList);
                                }
                            }
                            // Runs for any non-null list, empty included, so the view shows
                            // mComments after each successful answer.
                            organizeShowdata(mComments);
                        }
                    } else {
                        // A null or failed response only shows a toast; mComments and the rows
                        // stay unchanged.
                        showToast(R.string.comment_get_error);
                    }

                }
            });

            BBStoryRestClient.execute(api);
        }

    }

    /**
     * 保存评论到DB中
     */
    private void saveCommentToDB() {
        // Writes all of mComments, not just the last page, under the last user id. It then gathers
        // every comment's replies into one list and writes them with a single call.
        dbService.insertComments(ILoginService.getIntance().getLastUserId(), mComments);
        List<CommentReply> allLists = new ArrayList<CommentReply>();
        for (StoryComment comment : mComments) {
            List<CommentReply> replys = comment.getReplyList();
            if (null != replys && replys.size() > 0) {
                allLists.addAll(replys);
            }
        }
        dbService.insertCommentReplys(ILoginService.getIntance().getLastUserId(), allLists);
    }

    private void showToast(int rid) {
        Utils.showToast(mContext, rid);
    }

    @Override
    public void callBack(StoryComment currentComment, CreateCommentAPI.CreateCommentResponse response) {
        // The new comment goes to the front of mComments. commentHashMap is keyed by the id from
        // the server response and set only when absent, while the rows are keyed by
        // currentComment's own id.
        mComments.add(0,currentComment);
        if(!this.commentHashMap.containsKey(response.getCommentId())){
            commentHashMap.put(response.getCommentId(), currentComment);
        }
        List<CommentShwoDTO> lCom = getCommentShowDto(currentComment);
        if(showDtosHashMap.containsKey(currentComment.getCommentId())){
            showDtosHashMap.remove(currentComment.getCommentId());
        }
        showDtosHashMap.put(currentComment.getCommentId(), lCom);
        showDTOs.clear();
        if (mComments != null && mComments.size() > 0) {
            // Rebuilds rows in mComments order from the stored lists; a comment without an entry
            // in showDtosHashMap adds no rows.
            for (StoryComment com : mComments) {
                if (showDtosHashMap.containsKey(com.getCommentId())) {
                    showDTOs.addAll(showDtosHashMap.get(com.getCommentId()));
                }
            }
        }
        checkNoComment();
        commentAdapter.notifyDataSetChanged(showDTOs);
    }

    /**
     * Any message only ends the header refresh. The no-argument Handler binds to the looper of the
     * thread that constructs this object.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(mListViewControl != null){
                mListViewControl.onHeaderRefreshComplete();
            }
        }
    };
}
