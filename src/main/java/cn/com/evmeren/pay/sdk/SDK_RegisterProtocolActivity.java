/*
 * Shows a service agreement in a WebView, choosing the title and URL from the COME value in paras:
 * "register" or "pay". onCreate reads COME, sets the title, then configureWebView sets up caching
 * and storage, attaches the clients and loads the page. ProtocolWebViewClient ties the shared
 * progress dialog to page loading and error handling. COME must be present, because
 * comeFrom.equals throws when comeFrom is null; any value other than the two known ones leaves the
 * title unchanged and loads no page.
 */
package cn.com.evmeren.pay.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.app.SdkConfig;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;

/**   
* @Title: SDK_RegisterProtocolActivity.java 
* @Package cn.com.evmeren.pay.sdk 
* @Description: 注册页面辅助页面
*/

public class SDK_RegisterProtocolActivity extends BaseActivity {

	private ImageView backImage;
	private WebView webView;
	private Context context;
	private String comeFrom;
	private TextView titleText;
	
	@SuppressLint("NewApi")
	private void configureWebView() {
		// 获取WebView属性
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 是否允许执行js,默认为false。
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Starts the page at 70 percent scale.
		webView.setInitialScale(70);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setEnableSmoothTransition(true);
		// getDir with mode 0 (MODE_PRIVATE) returns an app-private directory, creating it if
		// needed; it holds the application cache.
		String dir = this.context.getDir("netCache", 0)
				.getAbsolutePath();
		// 设置支持Appcache
		webSettings.setAppCacheEnabled(true);
		// 设置Application Caches缓存目录
		webSettings.setAppCachePath(dir);
		// 设置Application Caches缓存最大容量
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		// 优先使用缓存中的数据
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 缓存模式如下：
		// LOAD_DEFAULT: 根据cache-control决定是否从网络上取数据。
		// LOAD_NO_CACHE: 不使用缓存,只从网络获取数据.
		// LOAD_CACHE_ONLY: 不使用网络,只读取本地缓存数据.
		// LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache,都使用缓存中的数据。

		// 支持缓存数据库：
		webSettings.setDatabaseEnabled(true);
		// DOM storage is enabled along with the database, whose files go in a separate private
		// "databases" directory.
		webSettings.setDomStorageEnabled(true);
		String dbPath = this.context
				.getDir("databases", 0).getPath();
		webSettings.setDatabasePath(dbPath);

		// The client is attached before loadUrl so onPageStarted and onPageFinished fire for this
		// first load.
		webView.setWebViewClient(new ProtocolWebViewClient());

		// Only "register" and "pay" load a page.
		if (comeFrom.equals("register")) {
			webView.loadUrl(SdkConfig.serviceUrl373);
		} else if (comeFrom.equals("pay")) {
			webView.loadUrl(SdkConfig.serviceUrl372);
		}

		// The chrome client is attached after loadUrl, so its quota handling applies to cache
		// growth after loading starts.
		webView.setWebChromeClient(new ProtocolChromeClient());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_register_agreement);
		ActivityStack.activities.add(this);

		context = this;

		titleText = (TextView) findViewById(R.id.myteam_title_textview);
		backImage = (ImageView) findViewById(R.id.imageView1);
		
		if (paras != null) {
			comeFrom = paras.getString("COME");
		}

		if (comeFrom.equals("register")) {
			titleText.setText("移动电话服务协议");
		} else if (comeFrom.equals("pay")) {
			titleText.setText("快捷支付服务协议");
		}
		webView = (WebView) findViewById(R.id.webview);
		configureWebView();

		backImage.setOnClickListener(new ProtocolCloseListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	//自定义webchromeclient，缓存空间不足时扩大配额
	private class ProtocolChromeClient extends WebChromeClient{
		
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the space requested, e.g. a need of 6 MB raises the quota to 12 MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}

	}
	//自定义webviewclient
	private class ProtocolWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
			// Any SSL error cancels that load instead of continuing.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Dismisses only if the dialog is showing, since onPageStarted may show it more than
			// once.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Every page start, including redirects and goBack, shows the dialog again.
			progressDialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// stopLoading and clearView each have their own try, so a failure in one still lets
			// the other run.
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}

			try {
				webView.clearView();
			} catch (Exception e) {
			}

			if (webView.canGoBack()) {
				webView.goBack();
			}
			// The toast appears only while the dialog is still showing, so a second error after
			// the dialog has been hidden shows no message.
			if (progressDialog.isShowing()) {
				progressDialog.hide();
				alertToast("没有网络");
			}

		}

	}

}
