/*
 * Shows or hides the source-app badge on a recommended-news row. Subclasses must assign review,
 * appname and createdate in getView before setData runs, and call super.setData after filling
 * their own fields.
 */
package com.dalmetec;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.newsRecommendInterface.INewsListItem;
import com.pelmedor.newsRecommendInterface.model.ANewsDTO;

public abstract class BaseNewsRecommend implements INewsListItem {
	protected SimpleDraweeView review;
	protected TextView appname;
	protected TextView createdate;

	@Override
    public void setData(ANewsDTO newsDTO) {
		// An item from another app shows that app's icon and name when an icon address is present
		// and hides them when it is not. An item from the current app hides the badge and makes
		// the date visible instead.
		if (!AppSystem.getInstance().getAppId().equals(
                newsDTO.getAppId())) {
			String AppSquarePath = newsDTO.getAppIcon();
			if (!TextUtils.isEmpty(AppSquarePath)) {
				Uri uripp = Uri.parse(AppSquarePath);
				review.setVisibility(View.VISIBLE);
                appname.setVisibility(View.VISIBLE);
				review.setImageURI(uripp);
                appname.setText(newsDTO.getAppName());

			} else {
				// 没有应用图标，隐藏
				review.setVisibility(View.GONE);
                appname.setVisibility(View.GONE);
			}
		} else {
            createdate.setVisibility(View.VISIBLE);
			// 如果是自己的应用，隐藏
			review.setVisibility(View.GONE);
            appname.setVisibility(View.GONE);
		}
	}

}
