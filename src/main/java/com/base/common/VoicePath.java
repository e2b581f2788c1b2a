/*
 * Declares a single getter that returns the file path of recorded audio as a string.
 */
package com.base.common;

/**
 * 音频文件录音位置
 */
public interface VoicePath {
	
	public String getVoiceFilePath();
}
