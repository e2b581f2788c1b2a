/*
 * Shows the page whose address arrives in the "url" extra in a WebView with JavaScript on.
 * launchActivity is the way to start it with that extra. onInitAttribute sets the title and back
 * button.
 */
package com.dornevan.gwsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.base.core.http.XHttpRunner;
import com.dornevan.gwsc.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 网页界面：显示传入的url，页内链接仍在本界面打开
 */
public class WebViewActivity extends XBaseActivity {

	@ViewInject(id = R.id.webView)
	public WebView mWebView;

	public static void launchActivity(FragmentActivity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields, so it must run before mWebView is used below.
		FinalActivity.initInjectedView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load in this WebView rather than in an
		// external browser.
		mWebView.setWebViewClient(new WebViewClient());
		// The extra is passed through XHttpRunner.fixServerUrl before loading.
		mWebView.loadUrl(XHttpRunner.fixServerUrl(getIntent().getStringExtra("url")));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.webview_title;
		ba.mAddBackButton = true;
	}
}
