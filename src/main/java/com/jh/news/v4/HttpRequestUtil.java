package com.jh.news.v4;

import com.jh.common.app.application.AddressConfig;

/**
 * Addresses of the news requests.
 */
public class HttpRequestUtil {
	/**
	 * The file server's thumbnail address; the file's address follows, then "&width=..&height=..".
	 */
	public static String THUM_IMAGE = AddressConfig.getInstance().getAddress("FileServerAddress")
			+ "Thumbnail?fileURL=";
}
