/*
 * File-message upload processor; each construction replaces the shared instance, and getInstance
 * returns null until one exists.
 */
package com.base.im.messageprocessor;

public class FileMessageUploadProcessor extends MessageUploadProcessor {

	private static FileMessageUploadProcessor sInstance;

	public static FileMessageUploadProcessor getInstance() {
		return sInstance;
	}

	protected FileMessageUploadProcessor() {
		sInstance = this;
	}
}
