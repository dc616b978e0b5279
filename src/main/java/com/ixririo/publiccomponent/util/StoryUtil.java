/*
 * Holds the server's number codes for media types and sort orders, and formats the praise, collect
 * and download counts in one shared way.
 */
package com.ixririo.publiccomponent.util;

public class StoryUtil {

	/**
	 * A story's media type as the story server numbers it (2 is image-text); all asks for every
	 * type.
	 */
	public enum MediaType {
		audio(0), video(1), all(3);
		private final int value;

		MediaType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}

	/**
	 * The order of a category's stories.
	 */
	public enum StorySortID {
		defaultOrder(0);
		private final int value;

		StorySortID(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}

	public static String getDownloadCountStr(int count) {
		return getCountStr(count);
	}

	public static String getPraiseCountStr(int count) {
		return getCountStr(count);
	}

	public static String getCollectCountStr(int count) {
		return getCountStr(count);
	}

	/**
	 * 9999 as it is, 12345 as 1.2万.
	 */
	private static String getCountStr(int count) {
		// Below 10000, negative numbers included, the count is shown in full.
		if (count < 10000) {
			return String.valueOf(count);
		}
		// The decimal is cut off, not rounded: 19999 gives 1.9万, and 10000 gives 1.0万.
		return count / 10000 + "." + count % 10000 / 1000 + "万";
	}
}
