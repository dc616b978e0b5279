package com.pelmedor.clubcomponent.interfaces;

import android.content.Context;
import android.view.View;

import com.jh.clubinterfacecomponent.IStartClubActivity;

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
		// Created on first call and reused afterwards.
		if (instance == null) {
			instance = new StartClubActivity();
		}
		return instance;
	}

	/**
	 * Empty body, so calling it has no effect.
	 */
	public void startClubActivity() {
	}

	@Override
	public void showPop(Context context, View view, String associationId, String squareId, String groupName) {
	    // Delegates to the single ShowPop, so all callers share one pop-up state.
	    ShowPop.getInstance().showPop(context, view, associationId, squareId,groupName);
	}

}
