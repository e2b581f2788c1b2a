/*
 * A checked exception that pairs a server code with a message; XBaseActivity toasts the message
 * when it is not empty.
 */
package com.base.core.http;

/**
 * 服务器返回的业务错误，message为给用户看的提示
 */
public class XHttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int mCode;

	public XHttpException(int code, String message) {
		super(message);
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}
}
