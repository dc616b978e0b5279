package com.pelmedor.clubcomponent.listener;

import android.support.v4.view.ViewPager;

public class MainViewPagerLisener implements ViewPager.OnPageChangeListener{
    private IDoTaskOnPageSelected doTask;

    public interface IDoTaskOnPageSelected{

        public abstract void doTaskOnPageSelected(int arg0);
         
        public abstract void doTaskonPageScrollStateChanged(int arg0);

    
    }


    public IDoTaskOnPageSelected getDoTask() {
        return doTask;
    }


    public void setDoTask(IDoTaskOnPageSelected doTask) {
        this.doTask = doTask;
    }


  
  
    /**
     * setDoTask must run before the pager reports any change: with doTask null, this and
     * onPageSelected throw NullPointerException.
     */
    public void onPageScrollStateChanged(int arg0) {
        this.doTask.doTaskonPageScrollStateChanged(arg0);        
    }


   
    /**
     * Scroll offsets are dropped here; only page selection and scroll-state changes reach doTask.
     */
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }


    @Override
    public void onPageSelected(int arg0) {
        this.doTask.doTaskOnPageSelected(arg0);
   
    }

}
