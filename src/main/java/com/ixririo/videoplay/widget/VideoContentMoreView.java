/*
 * A sliding panel that lists video stories for one category and loads them from the network one
 * page at a time. initData must be called before setItemVideoRecommend or any footer pull, because
 * each request reads mediaDto and appid. setItemVideoRecommend fetches the first page. On success
 * it fills the supplied ViewGroup with up to three item views, reports to the
 * IVideoRecommendCallBack and replaces the adapter's contents. Each footer pull then appends the
 * page that follows the adapter's last id. animUp shows the panel and slides it in; the back
 * button and animDown slide it out. After each slide, the final position is fixed through
 * topMargin, which requires the parent to be a RelativeLayout.
 */
package com.ixririo.videoplay.widget;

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
import com.ixririo.publiccomponent.ad.controller.ADSpUtil;
import com.ixririo.publiccomponent.db.CategoryStorysDBService;
import com.ixririo.publiccomponent.entity.CategoryStoryResponseDTO;
import com.ixririo.publiccomponent.netapi.GetStoryListAPI;
import com.ixririo.publiccomponent.netbase.BBStoryHttpResponseHandler;
import com.ixririo.publiccomponent.netbase.BBStoryRestClient;
import com.ixririo.publiccomponent.netbase.BasicResponse;
import com.ixririo.publiccomponent.push.MVPMessageManager;
import com.ixririo.publiccomponent.util.CacheRefreshManager;
import com.ixririo.publiccomponent.util.NetworkUtils;
import com.ixririo.publiccomponent.util.StoryUtil;
import com.ixririo.videoplay.adapter.VideoRecommendMoreAdapter;
import com.ixririo.videoplay.interfaces.INewsVideoRefreshCallBack;
import com.ixririo.videoplay.interfaces.IVideoContentMoreCallback;
import com.ixririo.videoplay.interfaces.IVideoRecommendCallBack;
import com.pelmedor.commonlib.R;
import com.pelmedor.mvpPublicComponentInterface.model.MediaDTO;

import java.util.ArrayList;
import java.util.List;

public class VideoContentMoreView extends LinearLayout implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, IVideoContentMoreCallback {

    private Context mContext;
    private PullToRefreshView refresh_video_recommed;
    private ListView lv_video_recommend_view;
    private LinearLayout ll_video_recommend_back;

    /**
     * 上移动画
     */
    private Animation anim_up;
    /**
     * 下移动画
     */
    private Animation anim_down;

    public VideoContentMoreView(Context context) {
        super(context);
        initView(context);
    }

    public VideoContentMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoContentMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private VideoRecommendMoreAdapter adapter;
    private MediaDTO mediaDto;
    private CategoryStorysDBService categoryDb;
    private ViewGroup vg;

    /**
     * Each constructor calls initView exactly once, so this list holds the single video media
     * type. It is sent with every request, so only video items are requested.
     */
    private List<Integer> mediaTypeList = new ArrayList<Integer>();

    private String appid;
    /**
     * Number of items asked for per request, for both the first page and each later page.
     */
    private static final int PAGE_SIZE = 20;
    
    private void initView(Context context) {
        this.mContext = context;
        //列表显示视频
        mediaTypeList.add(StoryUtil.MediaType.video.value());
        categoryDb = new CategoryStorysDBService(AppSystem.getInstance().getContext().getApplicationContext());
        
        // The layout is inflated into this view itself, so it must happen before the findViewById
        // lookups below.
        View.inflate(context, R.layout.view_video_content_more, this);
        refresh_video_recommed = (PullToRefreshView) findViewById(R.id.refresh_video_recommed);
        lv_video_recommend_view = (ListView) findViewById(R.id.lv_video_recommend_view);
        ll_video_recommend_back = (LinearLayout) findViewById(R.id.ll_video_recommend_back);
        // The adapter receives this view as its IVideoContentMoreCallback, so it can call back
        // into animDown.
        adapter = new VideoRecommendMoreAdapter(getContext(), this);
        lv_video_recommend_view.setAdapter(adapter);
        setAnim();
        setClick();
        // The panel starts hidden, and anim_up's start listener makes it visible again.
        setVisibility(View.GONE);
        //不使用下拉刷新，只支持上拉加载更多
        refresh_video_recommed.setNoRefresh(true);
        refresh_video_recommed.setOnFooterRefreshListener(this);
    };
    
    private INewsVideoRefreshCallBack mINewsVideoRefreshCallBack;
    /**
     * The callback is also forwarded to the adapter. recommendList reads this field when it builds
     * item views, so set it before the first page arrives.
     */
    public void setINewsVideoRefreshCallBack(INewsVideoRefreshCallBack mINewsVideoRefreshCallBack){
        this.mINewsVideoRefreshCallBack = mINewsVideoRefreshCallBack;
        adapter.setINewsVideoRefreshCallBack(mINewsVideoRefreshCallBack);
    }
    
    private void setClick() {
        ll_video_recommend_back.setOnClickListener(this);
    }

    /**
     * Only stores the values and sends no request. getOperateId and getCategoryStorysFromNet
     * dereference mediaDto, so this must come before them.
     */
    public void initData(MediaDTO mediaDto, String appid) {
        this.mediaDto = mediaDto;
        this.appid = appid;
    }
    /**
     * 设置动画
     */
    private void setAnim() {
        anim_up = AnimationUtils.loadAnimation(getContext(), R.anim.anim_up);
        anim_up.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
               // The fill is set and the animation cleared, then the end position is made real by
               // setting topMargin to 0. The cast requires RelativeLayout.LayoutParams, so any
               // other parent layout throws ClassCastException.
               anim_up.setFillAfter(true);
               clearAnimation();
               RelativeLayout.LayoutParams   params = (RelativeLayout.LayoutParams) getLayoutParams();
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
                    //停在自身高度减一的位置
                    RelativeLayout.LayoutParams   params = (RelativeLayout.LayoutParams) getLayoutParams();
                    // For example, an 800 px tall panel gets topMargin 799, so it is pushed down
                    // by its own height less one pixel. getHeight is read after the animation,
                    // when layout has already measured the view.
                    params.topMargin = VideoContentMoreView.this.getHeight()-1;
                    setLayoutParams(params);
            }
        });
    }

    public void animUp() {
        startAnimation(anim_up);

    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, and it starts the slide-down.
        if (v.getId() == R.id.ll_video_recommend_back) {
            startAnimation(anim_down);
        }
    }

    private IVideoRecommendCallBack mIVideoRecommendCallBack;

    /**
     * Stores the target container and callback, then loads the first page (isLoadMore false). On
     * success that load clears the container and refills it.
     */
    public void setItemVideoRecommend(ViewGroup vg,final IVideoRecommendCallBack mIVideoRecommendCallBack) {
        this.vg = vg;
        this.mIVideoRecommendCallBack = mIVideoRecommendCallBack;
        getCategoryStorysFromNet(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getCategoryStorysFromNet(true);
    }
    
    /**
     * Builds the key used to clear ad data. With category "c1" and last user "u9" it returns
     * "c1_u9". With an empty category id it returns just "u9".
     */
    private String getOperateId(){
        String operateId = ILoginService.getIntance().getLastUserId();
        if (!TextUtils.isEmpty(mediaDto.getCategoryId())) {
            operateId = mediaDto.getCategoryId() + "_" + operateId;
        }
        return operateId;
    }

    /**
     * Needs initData called before it, because mediaDto and appid are read here. With no network
     * it only shows a toast, ends the footer refresh and sends no request.
     */
    public void getCategoryStorysFromNet(final boolean isLoadMore) {
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            Toast.makeText(mContext, R.string.errcode_network_unavailable, Toast.LENGTH_SHORT).show();
            refresh_video_recommed.onFooterRefreshComplete();
        } else {
            // Runs on every request, first page or later page, before the request is built.
            ADSpUtil.getInstance(mContext).clearADDataWithId(getOperateId());

            List<String> categorys = new ArrayList<String>();
            categorys.add(mediaDto.getCategoryId());
            
            // Only the first page refreshes the category cache and removes the new-message badge.
            // The cast means mContext must be an Activity on this path.
            if(!isLoadMore){
                //刷新频道
                CacheRefreshManager.getInstance().refresh_CategoryStorys("",appid);
                //刷新角标
                MVPMessageManager.getInstance().removeNewMessage((Activity)mContext,"", appid);
            }
                
            GetStoryListAPI request;
            // isAsc is always true, so the two requests below differ only in pageID.
            boolean isAsc = true;
            if (isLoadMore) {
                //加载更多，从当前最后一条开始取
                String pageID = adapter.getLastId();
                request = new GetStoryListAPI(appid,  StoryUtil.StorySortID.defaultOrder.value(), isAsc, PAGE_SIZE,pageID, categorys,null,mediaTypeList);
            } else {
                //拉最新
                request = new GetStoryListAPI(appid,  StoryUtil.StorySortID.defaultOrder.value(), isAsc,  PAGE_SIZE,"", categorys,null,mediaTypeList);
            }

            BasicResponse.APIFinishCallback recommandfinishCallBack = new BasicResponse.APIFinishCallback() {

                @Override
                public void onRemoteApiFinish(BasicResponse returnObj, String displayErrMessage) {
                    // On a null or failed response, the footer refresh ends and a toast appears
                    // only when there is a message to show.
                    if (returnObj == null || !returnObj.getStatus()) {
                        refresh_video_recommed.onFooterRefreshComplete();
                        if (!TextUtils.isEmpty(displayErrMessage)) {
                            Toast.makeText(mContext, displayErrMessage, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        GetStoryListAPI.GetStoryListResponse rsp = (GetStoryListAPI.GetStoryListResponse) returnObj;
                        List<CategoryStoryResponseDTO> category = rsp.getStoryList();
                        // A null list, an empty list and a one-item list all take the else branch.
                        // On the first page a one-item list still goes to the adapter, with
                        // callBack(false, false). On a later page nothing is appended.
                        if (category != null && category.size() > 1) {//>1新闻库新闻如果只有1条说明已经全部拉取,不需要继续刷新
                            if(!isLoadMore){
                                this.recommendList(category);
                                // The second argument is true only when more than three items came
                                // back. For example, 5 items gives true and 3 gives false, while
                                // recommendList shows at most three.
                                mIVideoRecommendCallBack.callBack(true, category.size()>3);
                                adapter.notifyDataSetChanged(category);
                                // A first-page load ends the header refresh, and a later page ends
                                // the footer refresh.
                                refresh_video_recommed.onHeaderRefreshComplete();
                            }
                            else{
                                // Later pages are appended rather than replacing the list.
                                adapter.loadMoreNotifyDataSetChanged(category);
                                refresh_video_recommed.onFooterRefreshComplete();
                            }
                            
                        } else {
                            if(!isLoadMore){
                                mIVideoRecommendCallBack.callBack(false, false);
                                adapter.notifyDataSetChanged(category);
                                refresh_video_recommed.onHeaderRefreshComplete();
                            }
                            else{
                                refresh_video_recommed.onFooterRefreshComplete();
                            }
                            
                        }
                    }
                }

                private void recommendList(
                        List<CategoryStoryResponseDTO> categoryStoryResponseDTOs) {
                    // With no container set, nothing is drawn. Otherwise the old views are removed
                    // and up to the first three items are added in list order. Each one uses the
                    // refresh callback as it stands at this moment.
                    if (VideoContentMoreView.this.vg != null) {
                        vg.removeAllViews();
                        for (int i = 0; i < categoryStoryResponseDTOs.size()
                                && i < 3; i++) {
                            CategoryStoryResponseDTO categoryStoryResponseDTO = categoryStoryResponseDTOs
                                    .get(i);
                            ItemVideoRecommend iVideoRecommend = new ItemVideoRecommend(
                                    getContext(), mINewsVideoRefreshCallBack);
                            iVideoRecommend.setData(categoryStoryResponseDTO);
                            vg.addView(iVideoRecommend);
                        }
                    }
                }

            };

            // The handler is built before execute and is not kept in a variable. execute is passed
            // only the request.
            new BBStoryHttpResponseHandler(request,
                    recommandfinishCallBack);

            // 执行http请求
            BBStoryRestClient.execute(request);
        }
    }

    /**
     * 下移动画
     */
    @Override
    public void animDown() {
        // Same slide-down as the back button. The end listener moves the panel down to its height
        // less one pixel.
        startAnimation(anim_down);
    }
}
