/*
 * An exception that carries only a string resource id and no message; handlers turn the id into
 * text for display.
 */
package com.base.core;

/**
 * 带字符串资源id的异常，界面以该字符串提示用户
 */
public class StringIdException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int mStringId;

	public StringIdException(int stringId) {
		mStringId = stringId;
	}

	public int getStringId() {
		return mStringId;
	}
}
