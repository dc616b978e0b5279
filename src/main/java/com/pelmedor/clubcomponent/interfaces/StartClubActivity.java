/*
 * Implements the club-start interface through a lazily created singleton. One method launches
 * ClubActivity, and the other passes the menu request unchanged to the ShowPop singleton.
 */
package com.pelmedor.clubcomponent.interfaces;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jh.clubinterfacecomponent.IStartClubActivity;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.clubcomponent.ClubActivity;

/**
 * 
 * 实现StartClubActivity接口
 * 
 */
public class StartClubActivity implements IStartClubActivity {

	/** 唯一实例 */
	private static StartClubActivity instance = null;

	/** 得到唯一实例 */
	public static StartClubActivity getInstance() {
		if (instance == null) {
			instance = new StartClubActivity();
		}
		return instance;
	}

	/**
	 * Opens the club home screen from the application's context, as a new task.
	 */
	public void startClubActivity() {
		Context context = AppSystem.getInstance().getContext();
		// Android requires the new-task flag when an activity is started from a non-activity
		// context such as the application context used here.
		context.startActivity(new Intent(context, ClubActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public void showPop(Context context, View view, String associationId, String squareId, String groupName) {
	    ShowPop.getInstance().showPop(context, view, associationId, squareId,groupName);
	}

}
