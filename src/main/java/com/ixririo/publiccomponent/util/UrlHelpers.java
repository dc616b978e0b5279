/*
 * Builds file-server thumbnail URLs from the address configured under FileServerAddress.
 */
package com.ixririo.publiccomponent.util;

import android.text.TextUtils;

import com.jh.common.app.application.AddressConfig;

public class UrlHelpers {

	/**
	 * The file server's URL of a thumbnail of the picture at the relative path, width x height;
	 * null for no path.
	 */
	public static String getThumbImageUrl(String path, int width, int height, FileServicerType type) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// The address is read from AddressConfig on each call, the path goes in exactly as passed,
		// and service is the enum constant's name.
		return AddressConfig.getInstance().getAddress("FileServerAddress") + "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage/GetThumbnail?fileURL=" + path + "&width=" + width + "&height=" + height + "&service=" + type.name();
	}
}
