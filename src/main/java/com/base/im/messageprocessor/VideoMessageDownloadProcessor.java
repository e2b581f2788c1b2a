/*
 * Video-message download processor; each construction replaces the shared instance, and
 * getInstance returns null until one is constructed.
 */
package com.base.im.messageprocessor;

public class VideoMessageDownloadProcessor extends MessageDownloadProcessor {

	private static VideoMessageDownloadProcessor sInstance;

	public static VideoMessageDownloadProcessor getInstance() {
		return sInstance;
	}

	protected VideoMessageDownloadProcessor() {
		sInstance = this;
	}
}
