/*
 * Video-message upload processor; each construction replaces the shared instance, and getInstance
 * returns null until one exists.
 */
package com.base.im.messageprocessor;

public class VideoMessageUploadProcessor extends MessageUploadProcessor {

	private static VideoMessageUploadProcessor sInstance;

	public static VideoMessageUploadProcessor getInstance() {
		return sInstance;
	}

	protected VideoMessageUploadProcessor() {
		sInstance = this;
	}
}
