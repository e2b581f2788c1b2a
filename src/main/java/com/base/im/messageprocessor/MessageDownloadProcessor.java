/*
 * Records which messages have an active download request, together with their thumbnail-only flag.
 */
package com.base.im.messageprocessor;

import com.base.im.XMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息附件（照片、语音、视频、文件）下载处理的基类，记录请求了下载而未停止的消息
 */
public class MessageDownloadProcessor {

	/** 正在下载的消息及其是否只下载缩略图 */
	protected Map<XMessage, Boolean> mMapDownloading = new ConcurrentHashMap<XMessage, Boolean>();

	/**
	 * @param bThumb
	 *            是否只下载缩略图
	 */
	public void requestDownload(XMessage message, boolean bThumb) {
		mMapDownloading.put(message, bThumb);
	}

	public void stopDownload(XMessage message, boolean bThumb) {
		// The two-argument remove deletes only when the stored flag equals bThumb, so stopping a
		// thumbnail download leaves a full download recorded.
		mMapDownloading.remove(message, bThumb);
	}
}
