/*
 * A singleton that wraps a comment's text in a SpannableString, so list code can treat it as
 * styled text.
 */
package com.ixririo.publiccomponent.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns a comment's text into what the list shows. This program holds no expression images, so the
 * text shows as it is.
 */
public class ExpressionStorage {
	private static ExpressionStorage instance = new ExpressionStorage();

	public static ExpressionStorage getInstance() {
		return instance;
	}

	public CharSequence parStringToSpannable(String text, Context context) {
		// A null text becomes an empty string rather than an error.
		return new SpannableString(text == null ? "" : text);
	}
}
