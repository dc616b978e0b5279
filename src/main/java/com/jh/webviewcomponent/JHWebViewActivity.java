/*
 * Started by class name through JHWebReflection, which puts the data under the same
 * "JHWebViewData" key that is read here.
 */
package com.jh.webviewcomponent;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jh.webviewinterface.dto.JHWebViewData;

/**
 * The web view component's screen: loads the URL of the JHWebViewData it is given under its title.
 */
public class JHWebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must hold a JHWebViewData, because the cast fails on any other serializable
		// type.
		JHWebViewData data = (JHWebViewData) getIntent().getSerializableExtra("JHWebViewData");
		setTitle(data.getTitle());
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(data.getUrl());
	}
}
