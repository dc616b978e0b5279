/*
 * Puts the news placeholder drawable from the app's resources onto the given image view.
 */
package com.jh.utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmedor.commonlib.R;

/**
 * The image a news picture shows until its own is there.
 */
public class DakaDefaultImageUtils {

	public static void setDefaultImage(SimpleDraweeView view) {
		view.setImageResource(R.drawable.news_default_image);
	}
}
