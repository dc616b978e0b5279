/*
 * Keeps three long timestamps in a private SharedPreferences file, through a singleton created on
 * first use from the application context. Getters return 0 when nothing is stored, which the sync
 * tasks read as a first sync. Setters use commit, so each write finishes before the call returns.
 */
package com.pelmedor.clubcomponent.controller.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

public class ClubSyncUtil {
	private ClubSyncUtil(Context context){
		sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
	}
	private static Object syncLock = new Object();
	private static ClubSyncUtil instance;
	private final String FILENAME = "clubsync";
	private String categoryTime = "categorySyncTime";
	private String associationTime = "associationTime";
	private String refushTime = "refushTime";
	
	SharedPreferences sp;
	
	public static ClubSyncUtil getInstance(){
		// The lock makes concurrent first calls still create only one instance and one preferences
		// handle.
		synchronized (syncLock) {
			if (instance == null) {
				instance = new ClubSyncUtil(AppSystem.getInstance().getContext());
			}
			return instance;
		}
	}
	
	public void setSyncCategoryTime(long time){
		sp.edit().putLong(categoryTime, time).commit();
	}
	
	public long getSyncCategoryTime(){
		return sp.getLong(categoryTime, 0);
	}
	public void setSyncAssociationTime(long time){
		sp.edit().putLong(associationTime, time).commit();
	}
	public long getSyncAssociationTime(){
		return sp.getLong(associationTime, 0);
	}
	
	public void setRefushTime(long time){
		sp.edit().putLong(refushTime, time).commit();
	}
	
	public long getRefushTime(){
		return sp.getLong(refushTime, 0);
	}
}
