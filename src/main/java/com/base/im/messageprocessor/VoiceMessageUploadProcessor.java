/*
 * Voice-message upload processor; each construction replaces the shared instance, and getInstance
 * returns null until one exists.
 */
package com.base.im.messageprocessor;

public class VoiceMessageUploadProcessor extends MessageUploadProcessor {

	private static VoiceMessageUploadProcessor sInstance;

	public static VoiceMessageUploadProcessor getInstance() {
		return sInstance;
	}

	protected VoiceMessageUploadProcessor() {
		sInstance = this;
	}
}
