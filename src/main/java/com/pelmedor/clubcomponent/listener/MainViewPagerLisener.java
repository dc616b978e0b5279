/*
 * Forwards ViewPager page-selection and scroll-state events to one IDoTaskOnPageSelected callback
 * held in a field, and drops scroll offsets. setDoTask must be called before the pager fires
 * events, because both forwarding methods call the callback directly.
 */
package com.pelmedor.clubcomponent.listener;

import android.support.v4.view.ViewPager;

public class MainViewPagerLisener implements ViewPager.OnPageChangeListener{
    private IDoTaskOnPageSelected doTask;

    public interface IDoTaskOnPageSelected{

        public abstract void doTaskOnPageSelected(int position);
         
        public abstract void doTaskonPageScrollStateChanged(int state);

    
    }


    public IDoTaskOnPageSelected getDoTask() {
        return doTask;
    }


    public void setDoTask(IDoTaskOnPageSelected doTask) {
        this.doTask = doTask;
    }


  
  
    public void onPageScrollStateChanged(int state) {
        this.doTask.doTaskonPageScrollStateChanged(state);        
    }


   
    /**
     * Offsets are not passed on because the callback interface has no method that takes them.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }


    @Override
    public void onPageSelected(int position) {
        this.doTask.doTaskOnPageSelected(position);
   
    }

}
