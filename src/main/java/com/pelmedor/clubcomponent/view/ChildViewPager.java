/*
 * Adds nothing to ViewPager. Its two-argument constructor is the one layout inflation calls, so it
 * can be declared in XML.
 */
package com.pelmedor.clubcomponent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The club home's pager of category pages.
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
