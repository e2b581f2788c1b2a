/*
 * A base runner that makes HTTP calls for events synchronously and turns the text reply into a
 * JSONObject. doGet and doPost share one path: add common URL parameters, build a blocking client
 * that redirects known server URLs, apply a carrier proxy if needed, collect the body into a
 * buffer through a handler that also records progress on the event, and validate the text.
 * Subclasses plug in through addUrlCommonParams, checkRequestSuccess and onHandleXError, and every
 * failure surfaces as a thrown exception.
 */
package com.base.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.base.core.Event;
import com.base.core.EventManager;
import com.base.core.StringIdException;
import com.base.core.XApplication;
import com.base.library.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP事件执行者：同步发出请求，把应答转成JSONObject，业务失败时抛出异常使事件失败
 */
public abstract class XHttpRunner implements EventManager.OnEventRunner {

	/** 设置后，发往下面这些地址的请求改发到该地址（路径不变），如 http://127.0.0.1:18080 */
	public static final String PROPERTY_SERVER = "gwsc.server";

	/**
	 * Matched as literal string prefixes, so scheme and host must appear exactly as written here.
	 */
	private static final String[] SERVER_HOSTS = { "https://mall.example",
			"https://pay.shop.example", "https://sdk.payservice.example" };

	/**
	 * 系统属性gwsc.server设置时，把三个服务地址开头的url改到该地址，其余url不变
	 */
	public static String fixServerUrl(String url) {
		// An unset or empty property leaves every URL unchanged.
		String server = System.getProperty(PROPERTY_SERVER);
		if (TextUtils.isEmpty(server) || url == null) {
			return url;
		}
		for (String host : SERVER_HOSTS) {
			// The check on what follows the prefix stops a longer host that merely begins with a
			// listed one from matching.
			if (url.startsWith(host)) {
				String rest = url.substring(host.length());
				if (rest.length() == 0 || rest.startsWith("/") || rest.startsWith("?")) {
					if (server.endsWith("/") && rest.startsWith("/")) {
						rest = rest.substring(1);
					}
					return server + rest;
				}
			}
		}
		return url;
	}

	/**
	 * 同步的客户端：get/post返回时应答已交给handler
	 */
	protected AsyncHttpClient buildHttpClient() {
		// Because this client blocks, doGet and doPost can read the filled buffer right after get
		// or post returns.
		return new SyncHttpClient() {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType,
					ResponseHandlerInterface responseHandler, Context context) {
				// Only HttpRequestBase lets the URI be replaced; other request types are sent
				// unchanged.
				if (uriRequest instanceof HttpRequestBase) {
					String url = uriRequest.getURI().toString();
					String fixUrl = fixServerUrl(url);
					if (!fixUrl.equals(url)) {
						((HttpRequestBase) uriRequest).setURI(URI.create(fixUrl));
					}
				}
				return super.sendRequest(client, httpContext, uriRequest, contentType,
						responseHandler, context);
			}
		};
	}

	/**
	 * 当前网络是wap接入点时使用运营商的wap代理
	 */
	protected void checkAndSetWapProxy(AsyncHttpClient client) {
		ConnectivityManager cm = (ConnectivityManager) XApplication.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only mobile connections are checked; Wi-Fi or no network leaves the client without a
		// proxy.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extra = info.getExtraInfo();
			// the proxy the wap access point gives
			String host = android.net.Proxy.getDefaultHost();
			// The wap test is a case-insensitive substring match on the network's extra info, and
			// it needs a default proxy host.
			if (extra != null && extra.toLowerCase().contains("wap") && host != null) {
				client.setProxy(host, android.net.Proxy.getDefaultPort());
			}
		}
	}

	protected JSONObject doGet(final Event event, String url, RequestParams params) throws Exception {
		// The URL that is logged and passed to the result check is the one after common
		// parameters; server redirection happens later inside the client.
		String fixUrl = addUrlCommonParams(url);
		XApplication.getLogger().info(this.getClass().getName() + " execute url = " + fixUrl);

		// The buffer collects the body from the handler callbacks, and a fresh client is built for
		// each request.
		final StringBuffer sb = new StringBuffer();
		AsyncHttpClient client = buildHttpClient();
		checkAndSetWapProxy(client);
		client.get(fixUrl, params, new ResponceHandlerWare(createTextHandler(event, sb), event));
		// An empty buffer, as from a failure with no body, becomes the disconnect error in
		// onHandleHttpRet.
		return onHandleHttpRet(sb.toString(), fixUrl, params);
	}

	protected JSONObject doPost(final Event event, String url, RequestParams params) throws Exception {
		String fixUrl = addUrlCommonParams(url);
		XApplication.getLogger().info(this.getClass().getName() + " execute url = " + fixUrl);

		final StringBuffer sb = new StringBuffer();
		AsyncHttpClient client = buildHttpClient();
		checkAndSetWapProxy(client);
		client.post(fixUrl, params, new ResponceHandlerWare(createTextHandler(event, sb), event));
		return onHandleHttpRet(sb.toString(), fixUrl, params);
	}

	private TextHttpResponseHandler createTextHandler(final Event event, final StringBuffer sb) {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Bodies from both success and failure are kept, so an error reply with a body is
				// still parsed and checked.
				sb.append(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				if (responseString != null) {
					sb.append(responseString);
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// Whole percent; e.g. 512 of 2048 bytes gives 25, and an unknown size of 0 or less
				// reports 0.
				event.setProgress(totalSize > 0 ? bytesWritten * 100 / totalSize : 0);
			}
		};
	}

	protected String addUrlCommonParams(String url) {
		// Adds nothing by default; subclasses can return the URL with shared parameters appended.
		return url;
	}

	protected JSONObject onHandleHttpRet(String ret, String url, RequestParams params) throws Exception {
		// By default the url and params are ignored and only the reply text is checked.
		return onHandleHttpRet(ret);
	}

	/**
	 * 空应答视为网络断开；checkRequestSuccess通过时返回应答，否则由onHandleXError抛出错误，
	 * 它没有抛出时按服务器错误处理
	 */
	protected JSONObject onHandleHttpRet(String ret) throws Exception {
		XApplication.getLogger().info(this.getClass().getName() + " ret = " + ret);
		// Empty means no body arrived at all, which is reported as a disconnection.
		if (TextUtils.isEmpty(ret)) {
			throw new StringIdException(R.string.toast_disconnect);
		}
		JSONObject jo;
		try {
			jo = new JSONObject(ret);
		} catch (JSONException e) {
			// Text that is not a JSON object is reported as a server error.
			throw new StringIdException(R.string.toast_server_error);
		}
		if (checkRequestSuccess(jo)) {
			return jo;
		}
		onHandleXError(jo);
		throw new StringIdException(R.string.toast_server_error);
	}

	protected boolean checkRequestSuccess(JSONObject jo) {
		// By default every parsed reply is accepted.
		return true;
	}

	protected boolean checkRequestSuccess(String strJson) {
		return true;
	}

	protected void onHandleXError(JSONObject jo) throws Exception {
	}

	/**
	 * 把请求的应答交给被包装的handler，并记下所属事件
	 */
	public static class ResponceHandlerWare implements ResponseHandlerInterface {

		/**
		 * Every interface call is passed on unchanged; the wrapper only adds the event, so code
		 * holding the handler can tell which event the request belongs to.
		 */
		private final ResponseHandlerInterface mHandler;
		private final Event mEvent;

		public ResponceHandlerWare(ResponseHandlerInterface handler, Event event) {
			mHandler = handler;
			mEvent = event;
		}

		/**
		 * Lets code that holds only the handler recover the event.
		 */
		public Event getEvent() {
			return mEvent;
		}

		@Override
		public void sendResponseMessage(HttpResponse response) throws IOException {
			mHandler.sendResponseMessage(response);
		}

		@Override
		public void sendStartMessage() {
			mHandler.sendStartMessage();
		}

		@Override
		public void sendFinishMessage() {
			mHandler.sendFinishMessage();
		}

		@Override
		public void sendProgressMessage(int bytesWritten, int bytesTotal) {
			mHandler.sendProgressMessage(bytesWritten, bytesTotal);
		}

		@Override
		public void sendCancelMessage() {
			mHandler.sendCancelMessage();
		}

		@Override
		public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
			mHandler.sendSuccessMessage(statusCode, headers, responseBody);
		}

		@Override
		public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			mHandler.sendFailureMessage(statusCode, headers, responseBody, error);
		}

		@Override
		public void sendRetryMessage(int retryNo) {
			mHandler.sendRetryMessage(retryNo);
		}

		@Override
		public URI getRequestURI() {
			return mHandler.getRequestURI();
		}

		@Override
		public Header[] getRequestHeaders() {
			return mHandler.getRequestHeaders();
		}

		@Override
		public void setRequestURI(URI requestURI) {
			mHandler.setRequestURI(requestURI);
		}

		@Override
		public void setRequestHeaders(Header[] requestHeaders) {
			mHandler.setRequestHeaders(requestHeaders);
		}

		@Override
		public void setUseSynchronousMode(boolean useSynchronousMode) {
			mHandler.setUseSynchronousMode(useSynchronousMode);
		}

		@Override
		public boolean getUseSynchronousMode() {
			return mHandler.getUseSynchronousMode();
		}

		@Override
		public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
			mHandler.onPreProcessResponse(instance, response);
		}

		@Override
		public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
			mHandler.onPostProcessResponse(instance, response);
		}
	}
}
