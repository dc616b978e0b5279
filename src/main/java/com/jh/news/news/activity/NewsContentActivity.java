/*
 * Shows a news item's title under its part name. Callers launch it, or a subclass, for result,
 * with the item serialized to JSON in the intent.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.util.GsonUtil;

/**
 * 新闻正文页：显示所给新闻的标题
 */
public class NewsContentActivity extends Activity {

	public static void startNewsContentActivity(Activity activity, ReturnNewsDTO newsDTO, String partName, String from, Integer requestCode) {
		startNewsContentActivitywithClass(activity, newsDTO, partName, from, requestCode, NewsContentActivity.class);
	}

	/**
	 * Taking the class as a parameter lets subclasses such as NewsContentActivity_forVideo open
	 * with the same "news", "partName" and "from" extras.
	 */
	public static void startNewsContentActivitywithClass(Activity activity, ReturnNewsDTO newsDTO, String partName, String from, Integer requestCode, Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("news", GsonUtil.format(newsDTO));
		intent.putExtra("partName", partName);
		intent.putExtra("from", from);
		// requestCode is unboxed here, so it must not be null.
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReturnNewsDTO newsDTO = GsonUtil.parseMessage(getIntent().getStringExtra("news"), ReturnNewsDTO.class);
		// The window title is the part name, not the news title.
		setTitle(getIntent().getStringExtra("partName"));
		TextView title = new TextView(this);
		title.setText(newsDTO.getTitle());
		setContentView(title);
	}
}
