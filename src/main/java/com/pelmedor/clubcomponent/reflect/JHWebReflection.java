/*
 * Starts the web view screen by class name, so this code builds and runs without the web
 * component. When that class is missing, the stack trace is printed and no screen opens.
 */
package com.pelmedor.clubcomponent.reflect;

import android.content.Context;
import android.content.Intent;

import com.jh.component.Components;
import com.jh.webviewinterface.dto.JHWebViewData;

/**
 * 通过反射启动web组件的界面
 */
public class JHWebReflection {

	public static void startJHWebview(Context context, JHWebViewData webData) {
		startJHWebview(context, webData, false);
	}

	/**
	 * @param isJoinClubURL 是否为报名加入社团的页面
	 */
	public static void startJHWebview(Context context, JHWebViewData webData, boolean isJoinClubURL) {
		try {
			Intent intent = new Intent(context, Class.forName(Components.JHWEB_ACTIVITY));
			intent.putExtra("JHWebViewData", webData);
			intent.putExtra("isJoinClubURL", isJoinClubURL);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
