package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Fresco's image view, which Maven Central serves only as AARs: a plain ImageView
 * that keeps the image address it is given and goes on showing its current (default) image. It
 * loads nothing.
 */
public class SimpleDraweeView extends ImageView {
	private Uri uri;

	/**
	 * Unlike Fresco's view, this stub lacks a Context-only constructor.
	 */
	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(Uri uri) {
		this.uri = uri;
	}

	/**
	 * The address last given to setImageURI.
	 */
	public Uri getImageUri() {
		return uri;
	}
}
