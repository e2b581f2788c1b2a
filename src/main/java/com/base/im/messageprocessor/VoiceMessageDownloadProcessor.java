/*
 * Voice-message download processor with a shared instance set by its constructor, returned as null
 * before construction; its one-argument calls forward to the inherited overloads.
 */
package com.base.im.messageprocessor;

import com.base.im.XMessage;

public class VoiceMessageDownloadProcessor extends MessageDownloadProcessor {

	private static VoiceMessageDownloadProcessor sInstance;

	public static VoiceMessageDownloadProcessor getInstance() {
		return sInstance;
	}

	protected VoiceMessageDownloadProcessor() {
		sInstance = this;
	}

	/**
	 * Passes false as the second argument of the inherited overload.
	 */
	public void requestDownload(XMessage message) {
		requestDownload(message, false);
	}

	public void stopDownload(XMessage message) {
		stopDownload(message, false);
	}
}
