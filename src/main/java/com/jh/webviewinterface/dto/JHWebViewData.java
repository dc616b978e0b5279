/*
 * Serializable so that it can travel in an Intent extra. url and title are fixed at construction.
 */
package com.jh.webviewinterface.dto;

import java.io.Serializable;

/**
 * What the web view component shows: a URL under a title.
 */
public class JHWebViewData implements Serializable {
	private String url;
	private String title;

	public JHWebViewData(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
