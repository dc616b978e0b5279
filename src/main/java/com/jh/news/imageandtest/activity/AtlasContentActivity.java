/*
 * Opens a single-image screen for one news item. The launcher serializes the chosen item to JSON
 * in the "news" extra, and onCreate parses it back and shows its title and photo.
 */
package com.jh.news.imageandtest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.util.GsonUtil;
import com.jh.utils.DakaDefaultImageUtils;

import java.util.List;

/**
 * 图集页：显示所给列表中该位置新闻的图片
 */
public class AtlasContentActivity extends Activity {

	public enum AtlasType {
		Image
	}

	/**
	 * Opens the news at position in newsList; the other arguments are not used here.
	 */
	public static void ShowAtlasContentActivity(Context context, int position, List<ReturnNewsDTO> newsList, boolean isCollect, int partType, AtlasType atlasType, int from, PartDTO partDto, int requestCode, String photoUrl) {
		Intent intent = new Intent(context, AtlasContentActivity.class);
		// position must be a valid index into newsList, or get throws before any screen starts.
		intent.putExtra("news", GsonUtil.format(newsList.get(position)));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReturnNewsDTO newsDTO = GsonUtil.parseMessage(getIntent().getStringExtra("news"), ReturnNewsDTO.class);
		setTitle(newsDTO.getTitle());
		// The view is built in code with a null attribute set, so no layout XML is involved.
		SimpleDraweeView photo = new SimpleDraweeView(this, null);
		// The placeholder shows until the photo at the NewsPhoto address has loaded.
		DakaDefaultImageUtils.setDefaultImage(photo);
		photo.setImageURI(Uri.parse(newsDTO.getNewsPhoto()));
		setContentView(photo);
	}
}
