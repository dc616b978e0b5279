/*
 * Supplies ViewPager pages by inflating one layout per position and caching each view in a
 * position-keyed map, so a revisited page is re-added instead of inflated again. Each
 * instantiateItem call queues an eviction pass for its position two seconds later and cancels the
 * pass still queued for the previous position. Eviction hides, detaches and forgets views ten or
 * more pages away, and reports each one to the destroy callback. The first creation of page 0 also
 * queues a delayed load callback. Per-position loaded flags record which pages have had their data
 * loaded.
 */
package com.pelmedor.clubcomponent.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelmedor.clubcomponent.view.ChildViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用适配器
 */
public class ClubViewPagerAdapter extends PagerAdapter {

    /**
     * Cached page views keyed by position; a key whose value is null marks an evicted page that
     * the next instantiateItem inflates again.
     */
    private HashMap<Integer, View> tmpViews = new HashMap<Integer, View>();
    private List<View> recycleViewsMVP = new ArrayList<View>();
    /**
     * Maps each page view passed to destroyItem to its container, so an eviction pass can later
     * remove the view from that pager.
     */
    private Map<Object,View> recycleViewsMap = new HashMap<Object,View>();
    /**
     * Per-position flag for whether a page's data is loaded; set false on inflate and on eviction,
     * and set true only through setLoadedMap.
     */
    private Map<Integer,Boolean> isLoadedMap = new HashMap<Integer,Boolean>();
    public Activity getParentActivity(){
        return null;
    }
    private int id;//view的id
    private int currentId;
    private boolean isClearRecycle = false;
    private ILoadProNextPartInfo loadInfo;
    /**
     * Delay in milliseconds before the eviction pass queued by instantiateItem runs.
     */
    private int time = 2000;
    /**
     * Position of the latest instantiateItem call, used to cancel the eviction message it queued.
     */
    private int lastId = 0;
    /**
     * While true, the first creation of page 0 queues the load callback; cleared once that is
     * queued.
     */
    private boolean isFirst = true;





    public void setFirst(boolean isFirst){
        this.isFirst = isFirst;
    }

    public void setLoadedMap(int positon){
        isLoadedMap.put(positon,true);
    }

    /**
     * Returns false both for positions never flagged and for those flagged false, so callers never
     * get null.
     */
    public Boolean getLoadMap(int positon){
        return (isLoadedMap.get(positon)!=null&&isLoadedMap.get(positon));
    }

    /**
     * Both handlers bind to the looper of the thread that constructs the adapter; the message's
     * what field carries the page position.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            destoryData(msg.what);
        }
    };

    private Handler handlerLoad = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(loadInfo!=null){
                // The view looked up here can be null if the page was evicted or the cache reset
                // before the message arrived.
                loadInfo.loadPart(msg.what,tmpViews.get(msg.what));
            }
        }
    };

    /**
     * Evicts every cached page at least ten positions from the given one; with position 15, pages
     * 0 to 5 and 25 upward go while 6 to 24 stay. Each evicted key keeps a null view, so
     * instantiateItem rebuilds that page.
     */
    private void destoryData(int position){
        isClearRecycle = true;
        for(Map.Entry<Integer,View> en : tmpViews.entrySet()){
            if(isClearRecycle){
                if(Math.abs(en.getKey() - position)>=10){//相距十页以上(包含十页)
                    // The destroy callback runs only when both the view and the callback exist,
                    // while the detach and reset steps below run either way.
                    if(en.getValue()!=null&&destoryPart!=null){
                        destoryPart.destroyPart(en.getKey(), en.getValue());
                        en.getValue().setVisibility(View.GONE);
                    }
                    if(recycleViewsMap.get(en.getValue())!=null){
                        ((ViewPager)recycleViewsMap.get(en.getValue())).removeView(en.getValue());
                    }
                    tmpViews.put(en.getKey(),null);
                    isLoadedMap.put(en.getKey(), false);//重新销毁画面的时候，销毁标记也重新置为false
                }
            }else{
                break;
            }
        }
    }

    public void setClearRecycle(){
        isClearRecycle = false;
    }

    private ILoadDestoryNextPartInfo destoryPart;
    /**
     * @param destoryPart
     */
    public void setDestoryPart(ILoadDestoryNextPartInfo destoryPart){
        this.destoryPart = destoryPart;
    }

    public interface ILoadProNextPartInfo{
        /**
         * 在画面显示的时候 加载画面的数据
         * @param v
         */
        public void loadPart(int position,View v);
    }
    public interface ILoadDestoryNextPartInfo{
        /**
         * 在画面销毁的时候
         * @param v
         */
        public void destroyPart(int position,View v);
    }

    public ILoadProNextPartInfo getLoadInfo() {
        return loadInfo;
    }

    public void setLoadInfo(ILoadProNextPartInfo loadInfo) {
        this.loadInfo = loadInfo;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Does not detach the view; it stays in the pager until an eviction pass removes it
        // through the container recorded here.
        recycleViewsMap.put(object,container);
    }






    public HashMap<Integer, View> getTmpViews() {
        return tmpViews;
    }

    public View getView(int position){
        return tmpViews.get(position);
    }


    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Cached views keep their place; any other object is reported as gone, so
        // notifyDataSetChanged makes the pager drop it.
        if(tmpViews.containsValue(object))//当前显示的界面
            return POSITION_UNCHANGED;
        return POSITION_NONE;
    }




    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }


    /**
     * Hides every cached view, then clears the cache, the recycle list and all loaded flags; both
     * parameters are unused.
     */
    public void resetData(ViewGroup container, int position){
        for(Map.Entry<Integer,View> en : tmpViews.entrySet()){
            if(en.getValue()!=null){
                en.getValue().setVisibility(View.GONE);
            }
        }
        tmpViews.clear();
        recycleViewsMVP.clear();
        isLoadedMap.clear();
    }

    /**
     * Keeps only the view shown at prePosition, re-keyed under currentIndex, and drops all other
     * cached views and loaded flags without hiding them.
     */
    public void resetData(ChildViewPager turnViewPage,int prePosition,int currentIndex){
        View view = tmpViews.get(prePosition);
        tmpViews.clear();
        recycleViewsMVP.clear();
        isLoadedMap.clear();
        isClearRecycle = false;
        tmpViews.put(currentIndex, view);
    }


    @Override
    public Object instantiateItem(View container, final int position) {
        // Cancels the eviction pass queued by the previous call before queuing one for this
        // position, so only the newest position drives eviction.
        handler.removeMessages(lastId);
        // Once paging reaches position 2 or beyond, a still-pending delayed load of page 0 is
        // cancelled.
        if(position>1){
            handlerLoad.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(position, time);
        Object o = null;
        if(tmpViews.get(position)==null){
            try{
                View v = initView(position);
                tmpViews.put(position, v);
                setTag(v);
                // Only page 0 triggers the delayed load, and only when a load callback is set;
                // otherwise isFirst stays true.
                if(isFirst &&(isLoadedMap.get(position)==null||!isLoadedMap.get(position))){//首次显示且尚未加载
                    if(position == 0){
                        if(loadInfo!=null){
                            handlerLoad.sendEmptyMessageDelayed(0, 500);
                            isFirst = false;
                        }
                    }
                }
                o = v;
                // If initView throws, o stays null, null is returned, and the position is still
                // recorded as lastId.
                if(o!=null){
                    try {
                        ((ViewPager) container).addView(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }catch(Exception e){
                e.printStackTrace();
            }
            lastId = position ;
        }else{
            // addView throws if the cached view still has a parent, as it does after destroyItem;
            // the exception is only logged and the cached view is returned anyway.
            if(tmpViews!=null&&tmpViews.containsKey(position)){
                try{
                    ((ViewPager) container).addView(tmpViews.get(position));
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
            lastId = position ;
            o = tmpViews.get(position);

        }
        return o;

    }

    /**
     * Hook called on each newly inflated page before it is attached; empty here.
     */
    protected void setTag(View v) {

    }




    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    /**
     * 设置viewid
     * @param viewId
     */
    public void setViewId(int viewId){
        this.id = viewId;
    }

    /**
     * 设置当前的viewID
     * @param currentId
     */
    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    /**
     * 画面初始化
     */
    public View initView(int pos){
        // Inflates the layout set by setViewId with the context from getContext, and marks the
        // position as not yet loaded.
        View view = View.inflate(getContext(), id, null);
        isLoadedMap.put(pos, false);
        return view;
    };

    /**
     * 获取上下文
     * @return
     */
    public Context getContext(){
        return null;
    }


}
