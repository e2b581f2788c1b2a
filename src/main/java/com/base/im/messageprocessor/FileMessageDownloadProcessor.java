/*
 * File-message download processor; each construction replaces the shared instance, and getInstance
 * returns null until one is constructed.
 */
package com.base.im.messageprocessor;

public class FileMessageDownloadProcessor extends MessageDownloadProcessor {

	private static FileMessageDownloadProcessor sInstance;

	public static FileMessageDownloadProcessor getInstance() {
		return sInstance;
	}

	protected FileMessageDownloadProcessor() {
		sInstance = this;
	}
}
