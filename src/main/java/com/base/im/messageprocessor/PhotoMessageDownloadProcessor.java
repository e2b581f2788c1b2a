/*
 * Photo-message download processor; each construction replaces the shared instance, and
 * getInstance returns null until one is constructed.
 */
package com.base.im.messageprocessor;

public class PhotoMessageDownloadProcessor extends MessageDownloadProcessor {

	private static PhotoMessageDownloadProcessor sInstance;

	public static PhotoMessageDownloadProcessor getInstance() {
		return sInstance;
	}

	protected PhotoMessageDownloadProcessor() {
		sInstance = this;
	}
}
