/*
 * Downloads images on a shared two-thread pool and sets them on the main thread; a view tag makes
 * sure only a view's latest request is applied.
 */
package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from the network into ImageViews.
 */
public class ImageLoader {
	/**
	 * Made on the first load with a URL, under the class lock, so only one pool is ever made.
	 */
	private static ConcurrenceExcutor excutor;

	public ImageLoader(Context context) {
	}

	/**
	 * Fetches the image off the main thread. The view's tag under key names the url it waits for:
	 * a recycled view that was given another url since keeps the later image.
	 */
	public static void load(Context context, final ImageView view, final String url, final int key) {
		// Tagged before the empty check, so an empty url still stops an earlier pending image from
		// landing on this view.
		view.setTag(key, url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		synchronized (ImageLoader.class) {
			if (excutor == null) {
				excutor = new ConcurrenceExcutor(2);
			}
		}
		excutor.appendTask(new BaseTask() {
			private Bitmap bitmap;

			@Override
			public void doTask() throws JHException {
				try {
					InputStream in = new URL(url).openStream();
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
						// The whole body is read into memory first; decodeByteArray returns null
						// for data it cannot decode.
						bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
					} finally {
						in.close();
					}
				} catch (Exception e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				// A failed decode or a view retagged meanwhile leaves the view as it is, and fail
				// is not overridden, so errors show nothing.
				if (bitmap != null && url.equals(view.getTag(key))) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}
}
