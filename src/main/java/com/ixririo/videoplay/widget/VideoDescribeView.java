/*
 * Shows one media item's title, description, share/download/praise/collect counters and a
 * recommend list, and lets the user act on them. The three-argument constructor stores the item
 * and the host callbacks, then initView inflates the layout, finds the child views and, when a
 * host is present, loads the cached play info for the item id and calls setData. setData fills the
 * texts and reads the category's auth, encryption and pay rights; setAuthorStatus and then
 * setStatus use these to enable or disable the action rows. Clicks go to the share, download,
 * praise and collect handlers, which update both the MediaDTO and the cached MVPPlayInfo and then
 * redraw through setStatus. Results come back through actionFinish, setShareCount and callBack.
 */
package com.ixririo.videoplay.widget;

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
import com.ixririo.audioplay.control.DownloadControl;
import com.ixririo.videoplay.controller.ShareControl;
import com.ixririo.videoplay.interfaces.IGetVideoContentFragmentParams;
import com.ixririo.videoplay.interfaces.IShareCallBack;
import com.ixririo.videoplay.interfaces.IVideoRecommendCallBack;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

/**
 * 视频详情
 */
public class VideoDescribeView extends LinearLayout implements View.OnClickListener,
        StoryOperateUtils.StoryActionCallback, IVideoRecommendCallBack, IShareCallBack {
    private TextView tv_video_title;
    private TextView tv_video_share;
    private TextView tv_video_download;
    private TextView tv_video_diancan;
    private TextView tv_video_shoucang;
    private LinearLayout ll_video_share;
    private LinearLayout ll_video_download;
    private LinearLayout ll_video_diancan;
    private LinearLayout ll_video_shoucang;
    private LinearLayout ll_video_recommend;
    private LinearLayout ll_video_commend_send;
    private LinearLayout ll_video_describe_more;
    private View v_video_recommend_line;
    private ImageView iv_video_download;
    private ImageView iv_video_diancan;
    private ImageView iv_video_shoucang;
    private LinearLayout ll_video_recommend_list;
    private Button btn_video_recommend_more;
    private Button tv_video_recommend_more;
    private View refreshView;

    /**
     * Item being shown. It is null for views built by the layout constructors until refreshData is
     * called.
     */
    private MediaDTO mediaDTO;
    /**
     * Play state for this item id, fetched from the MVPPlayUtils singleton in initView. setStatus
     * prefers its collect, praise and download values over the DTO's when they are set.
     */
    private MVPPlayInfo videoPlayInfo;
    private boolean isAuthStatus; // 授权状态
    private CategoryEncryptedDialog.CategoryEncryptedStatus encStatusRight; // 加密状态
    private boolean hasOperateAuthor; // 操作权限
    private CollapsibleTextView ctv_video_describe;
    /**
     * Download record store, used by setStatus to check whether the item is already downloaded.
     * Only the three-argument constructor assigns it.
     */
    private DownloadDataObserver downLoadData;
    private VideoContentMoreView recommendView;
    private IGetVideoContentFragmentParams mIGetVideoContentFragmentParams;
    private Context context;

    /**
     * Layout-inflation constructor. It sets no item and no host, so initView skips data binding.
     */
    public VideoDescribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public VideoDescribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * All fields, including downLoadData, are set before initView runs because initView calls
     * setData, which reaches setStatus and the download store.
     */
    public VideoDescribeView(Context context, MediaDTO mMediaDTO, IGetVideoContentFragmentParams params) {
        super(context);
        this.context = context;
        mediaDTO = mMediaDTO;
        this.mIGetVideoContentFragmentParams = params;
        downLoadData = DownloadDataObserver.getInst(AppSystem.getInstance().getContext().getApplicationContext());
        initView();
    }

    /**
     * Replaces the item and binds it again. videoPlayInfo is not fetched again, so it stays the
     * one looked up by id in initView.
     */
    public void refreshData(MediaDTO mMediaDTO) {
        this.mediaDTO = mMediaDTO;
        setData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View.inflate(context, R.layout.view_video_describe, this);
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

        // Both views come from the hosting fragment. The recommend view is expected to be a
        // VideoContentMoreView. A view inflated from a layout has no host and no media yet.
        if (mIGetVideoContentFragmentParams != null) {
            refreshView = mIGetVideoContentFragmentParams.getRefreshView();
            recommendView = (VideoContentMoreView) mIGetVideoContentFragmentParams.getVideoRecommendView();
            videoPlayInfo = MVPPlayUtils.getInstance().getVideoPlayInfo(mediaDTO.getId());
            setData();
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

        // On finger up, the host refresh view is scrolled one pixel down and back, so its net
        // position does not change. Returning false leaves the event unconsumed, so the click
        // listener still fires.
        ll_video_describe_more.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    mIGetVideoContentFragmentParams.getRefreshView().scrollBy(0, 1);
                    mIGetVideoContentFragmentParams.getRefreshView().scrollBy(0, -1);
                }
                return false;
            }
        });
        ll_video_commend_send.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    mIGetVideoContentFragmentParams.getRefreshView().scrollBy(0, 1);
                    mIGetVideoContentFragmentParams.getRefreshView().scrollBy(0, -1);
                }
                return false;
            }
        });
    }

    /**
     * 设置data
     */
    private void setData() {
        tv_video_title.setText(mediaDTO.getName());
        // The description gets an eight-space indent. The placeholder is used when the text is
        // null or empty, since TextUtils.isEmpty covers both.
        String contentStr = "        暂无简介";
        if (!TextUtils.isEmpty(mediaDTO.getText())) {
            contentStr = "        " + mediaDTO.getText();
        }
        ctv_video_describe.setDesc(contentStr);
        // The recommend list is filled only when the item does not hide it. The recommend view
        // reports the outcome through callBack(isHasData, isMore).
        if (!mediaDTO.isHideRecommend()) {
            recommendView.setItemVideoRecommend(ll_video_recommend_list, this);
        }
        tv_video_download.setText(String.valueOf(mediaDTO.getDownloadCount()));
        tv_video_share.setText(String.valueOf(mediaDTO.getShareCount()));
        tv_video_diancan.setText(String.valueOf(mediaDTO.getPraiseCount()));
        tv_video_shoucang.setText(String.valueOf(mediaDTO.getCollectCount()));
        tv_video_share.setText(String.valueOf(mediaDTO.getShareCount()));
        // These three values decide the branch in setStatus: category auth flag, encryption status
        // and pay rights for this item.
        isAuthStatus = CategoryAuthManage.getInstance(getContext()).getCategoryAuthStatus(mediaDTO.getCategoryId());
        encStatusRight = CategoryEncryptedDialog.getInstance(getContext()).getCategoryEncryptedStatus(mediaDTO.getCategoryId());
        hasOperateAuthor = PayManager.getInstance().hasOperateAuthor(mediaDTO.getCategoryId(), mediaDTO.getId());
        setAuthorStatus();
        setStatus();
    }

    /**
     * 依据数据设置 视频的权限
     */
    private void setAuthorStatus() {
        // Without operate rights, the download, collect and praise rows are disabled. With rights,
        // only download is re-enabled here, and setStatus decides collect and praise. The share
        // row is only ever disabled here, never re-enabled.
        boolean authorStatus = PayManager.getInstance().hasOperateAuthor(mediaDTO.getCategoryId(), mediaDTO.getId());
        if (!authorStatus) {
            ll_video_download.setEnabled(false);
            ll_video_shoucang.setEnabled(false);
            ll_video_diancan.setEnabled(false);
        } else {
            ll_video_download.setEnabled(true);
        }
        boolean sharePayStatus = PayManager.getInstance().hasShareAuthor(mediaDTO.getId());
        if (!sharePayStatus) {
            ll_video_share.setEnabled(false);
        }
    }

    @Override
    public void setStatus() {
        // The "has rights" branch runs only when the category is not locked, isAuthStatus is false
        // and hasOperateAuthor is true. Otherwise all three action rows show their selected icons
        // and are disabled.
        if (encStatusRight != CategoryEncryptedDialog.CategoryEncryptedStatus.lock && !isAuthStatus && hasOperateAuthor) { // 有权限
            // When the server says the item is collected and the cache holds no collected flag
            // (null), the view shows it as collected and seeds the cache count from the DTO.
            // Otherwise cached values win when the count is above zero and the flag is set; the
            // row stays enabled only while the flag is false.
            if (mediaDTO.isHasCollected() && videoPlayInfo.isShouCang() == null) {
                ll_video_shoucang.setEnabled(false);
                iv_video_shoucang.setBackgroundResource(R.drawable.collection_selected);
                tv_video_shoucang.setText(String.valueOf(mediaDTO.getCollectCount()));
                videoPlayInfo.setShoucang(mediaDTO.getCollectCount());
            } else {
                Boolean isShouCang = videoPlayInfo.isShouCang();
                if (videoPlayInfo.getShoucang() > 0 && isShouCang != null) {
                    ll_video_shoucang.setEnabled(!videoPlayInfo.isShouCang());
                    iv_video_shoucang.setBackgroundResource(videoPlayInfo.isShouCang() ? R.drawable.collection_selected : R.drawable.collection);
                    tv_video_shoucang.setText(String.valueOf(videoPlayInfo.getShoucang()));
                } else {
                    ll_video_shoucang.setEnabled(true);
                    iv_video_shoucang.setBackgroundResource(R.drawable.collection);
                }
            }

            // Praise checks in order: the DTO's praised flag, then a cached praise count above
            // zero, then the default enabled state. For example, a DTO not yet marked praised but
            // a cached count of 12 shows a disabled row labelled 12.
            if (mediaDTO.isHasPraised()) {
                ll_video_diancan.setEnabled(false);
                iv_video_diancan.setBackgroundResource(R.drawable.praise_selected);
                tv_video_diancan.setText(String.valueOf(mediaDTO.getPraiseCount()));
            } else if (videoPlayInfo.getZan() > 0) {
                ll_video_diancan.setEnabled(false);
                iv_video_diancan.setBackgroundResource(R.drawable.praise_selected);
                tv_video_diancan.setText(String.valueOf(videoPlayInfo.getZan()));
            } else {
                ll_video_diancan.setEnabled(true);
                iv_video_diancan.setBackgroundResource(R.drawable.praise);
            }

            // Download state applies only to audio or video items with a non-empty media URL;
            // other items keep what setAuthorStatus set.
            if (mediaDTO.getMediaType() == StoryUtil.MediaType.audio.value() || mediaDTO.getMediaType() == StoryUtil.MediaType.video.value()) {
                if (mediaDTO != null && !TextUtils.isEmpty(mediaDTO.getMediaUrl())) {
                    boolean isDown = downLoadData.isDownLoad(mediaDTO.getId());
                    // The row is enabled only if the store has no record and the cached download
                    // count is at most zero. In the else branch, a non-null cached flag overrides
                    // the store result and resets the cached count to the DTO's count. The label
                    // shows the larger of the two counts. For example, flag null, store says
                    // downloaded, cache 0 and DTO 7 gives a disabled row labelled 7.
                    if (!isDown && videoPlayInfo.getDownload() <= 0) {
                        ll_video_download.setEnabled(true);
                        iv_video_download.setBackgroundResource(R.drawable.download);
                    } else {
                        if (videoPlayInfo.isDown() != null) {
                            isDown = videoPlayInfo.isDown();
                            videoPlayInfo.setDownload(mediaDTO.getDownloadCount());
                        }
                        ll_video_download.setEnabled(!isDown);
                        iv_video_download.setBackgroundResource(isDown ? R.drawable.download_selected : R.drawable.download);
                        tv_video_download.setText(String.valueOf(videoPlayInfo.getDownload() > mediaDTO.getDownloadCount() ? videoPlayInfo.getDownload() : mediaDTO.getDownloadCount()));
                    }
                }
            }
        } else { // 无权限
            ll_video_shoucang.setEnabled(false);
            iv_video_shoucang.setBackgroundResource(R.drawable.collection_selected);
            ll_video_diancan.setEnabled(false);
            iv_video_diancan.setBackgroundResource(R.drawable.praise_selected);
            ll_video_download.setEnabled(false);
            iv_video_download.setBackgroundResource(R.drawable.download_selected);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_video_describe_more) {
            recommendView.animUp();
        } else if (v.getId() == R.id.ll_video_share) {
            new ShareControl().shareStory((Activity) context, mediaDTO, this);
        } else if (v.getId() == R.id.ll_video_download) {
            DownloadControl.getInstance().downLoad(getContext(), mediaDTO, this);
        } else if (v.getId() == R.id.ll_video_diancan) {
            praiseStory(mediaDTO);
        } else if (v.getId() == R.id.ll_video_shoucang) {
            collectStory(mediaDTO);
        } else if (v.getId() == R.id.ll_video_commend_send) {
            mIGetVideoContentFragmentParams.getVideoCommendView().animUp();
        }
    }

    @Override
    public void actionFinish(boolean isSuccess, StoryOperateUtils.StoryOperateType operatetype) {
        // Only a successful download is handled; praise and favorite results are ignored because
        // those handlers update the UI at once. The row is made unclickable rather than disabled.
        // Setting the count and the downloaded flag in the cache makes a later setStatus show the
        // item as downloaded.
        if (isSuccess && StoryOperateUtils.StoryOperateType.download == operatetype) {
            mediaDTO.setDownloadCount(mediaDTO.getDownloadCount() + 1);
            ll_video_download.setClickable(false);
            ll_video_download.setFocusable(false);
            iv_video_download.setBackgroundResource(R.drawable.download_selected);
            tv_video_download.setText(String.valueOf(mediaDTO.getDownloadCount()));
            videoPlayInfo.setDownload(mediaDTO.getDownloadCount());
            videoPlayInfo.setDown(true);
        }
    }

    /**
     * With no network, a toast is shown and nothing changes. Otherwise the request is sent with
     * the state before the change, then the DTO is marked praised and its count raised without
     * waiting for the result. For example, a count of 10 is sent as 10, then the label shows 11
     * and the cache count becomes 11.
     */
    private void praiseStory(MediaDTO story) {
        if (!NetworkUtils.isNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.errcode_network_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            StoryOperateUtils.likedStory(getContext(), story.getId(), story.isHasPraised(), story.getPraiseCount(), this);
            story.setHasPraised(true);
            story.setPraiseCount(story.getPraiseCount() + 1);
            story.setLikeStr(StoryUtil.getPraiseCountStr(story.getPraiseCount()));
            // setStatus runs before the cache count is set. The DTO's praised flag is already
            // true, so the first praise branch shows the disabled state with the DTO count.
            setStatus();
            videoPlayInfo.setZan(story.getPraiseCount());
        }
    }

    private void collectStory(MediaDTO story) {
        if (!NetworkUtils.isNetworkAvaliable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.errcode_network_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            // The request gets the state before the change, as in praiseStory, but here the cache
            // is updated before setStatus. With the DTO collected and the cached flag true,
            // setStatus takes its cached branch. For example, a count of 3 becomes 4 and the row
            // is shown disabled and selected, labelled 4.
            StoryOperateUtils.favoriteStory(getContext(), story.getId(), story.isHasCollected(), story.getCollectCount(), this);
            story.setHasCollected(true);
            story.setCollectCount(story.getCollectCount() + 1);
            story.setCollectStr(StoryUtil.getCollectCountStr(story.getCollectCount()));
            videoPlayInfo.setShoucang(story.getCollectCount());
            videoPlayInfo.setShouCang(true);
            setStatus();
        }
    }

    @Override
    public void setShareCount() {
        tv_video_share.setText(String.valueOf(mediaDTO.getShareCount()));
        videoPlayInfo.setShare(mediaDTO.getShareCount());
    }

    @Override
    public void callBack(boolean isHasData, boolean isMore) {
        if (isHasData) {
            ll_video_recommend.setVisibility(View.VISIBLE);
            v_video_recommend_line.setVisibility(View.VISIBLE);
            ll_video_describe_more.setVisibility(isMore ? View.VISIBLE : View.GONE);
        } else {
            ll_video_recommend.setVisibility(View.GONE);
            v_video_recommend_line.setVisibility(View.GONE);
        }
    }
}
