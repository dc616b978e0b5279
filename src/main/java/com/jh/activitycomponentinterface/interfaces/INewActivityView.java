/*
 * Contract for getting an activity's view object from a bundle by class name, instead of starting
 * that activity.
 */
package com.jh.activitycomponentinterface.interfaces;

import android.content.Context;

/**
 * 用于从bundle 获取到对应的view ，而非跳转
 * */
public interface INewActivityView {
	String InterfaceName = "INewActivityView";
	Object getActivityView(Context context ,String clazz);
	Object getActivityView(Context context ,String clazz,String isVisiable_Back);
}
