package com.ixririo.category.adapter;

/**
 * The category story list's adapter; CategoryStoryItem holds a ClickDeal of it.
 */
public class CategoryStoryViewAdapter {

	/**
	 * What a story row's tap is handed to.
	 */
	public interface ClickDeal {
	}
}
