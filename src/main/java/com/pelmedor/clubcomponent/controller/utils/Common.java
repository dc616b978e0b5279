/*
 * Holds club constants for list size, byte unit, text encoding, a sleep interval and storage
 * paths, and maps a drawable name to the id for the current theme. getDrawableResId reads the
 * theme index and dispatches to one helper per theme from 1 to 4. Each helper recognizes only the
 * name columntitlebg.
 */
package com.pelmedor.clubcomponent.controller.utils;

import android.content.Context;

import com.jh.common.app.util.CommonUtils;
import com.pelmedor.commonlib.R;

public class Common {
	
	public static final int LIST_COUNT = 20;
	public static final int BYTE_SWITCH = 1024;
	public static final String ENCODEFORMAT = "UTF-8";//编码格式
	public static final int SLEEP_TIME = 3000;
	
	public static final String PROGRAMME_DIR = "/mnt/sdcard/news/club";
	
	public static String photoNativePath = "/sdcard/news/club/photo/";
	

    /**
     * 根据资源名称获得主题色下相应的ID
     * @param context
     * @param name
     * @return
     */
    public static int getDrawableResId(Context context,String name) {
    	int id = 0;
    	// Any other theme index, or any other name, leaves id at 0, which is not a valid resource
    	// id, so callers should check for it.
    	switch (CommonUtils.getThemeIndex(context)) {
		case 1:
			id = getResIdThemeRead(name);
			break;
		case 2:
			id = getResIdThemeGreen(name);
			break;
		case 3:
			id = getResIdThemeBlue(name);
			break;
		case 4:
			id = getResIdThemeBlack(name);
			break;
		}
    	return id;
    }
	private static int getResIdThemeRead(String name){
		int id = 0;
		if(name.equals("columntitlebg")){
			id = R.drawable.club_columntitlebg;
		}
		return id;
	}
	
	private static int getResIdThemeBlack(String name){
		int id = 0;
		if(name.equals("columntitlebg")){
			id = R.drawable.club_columntitlebg_black;
		}
		return id;
	}

	private static int getResIdThemeBlue(String name){
		int id = 0;
		if(name.equals("columntitlebg")){
			id = R.drawable.club_columntitlebg_blue;
		}
		return id;
	}
	
	private static int getResIdThemeGreen(String name){
		int id = 0;
		if(name.equals("columntitlebg")){
			id = R.drawable.club_columntitlebg_green;
		}
		return id;
	}


}
