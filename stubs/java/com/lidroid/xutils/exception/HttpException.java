/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (xUtils is not served by
 * any registry): the failure HttpUtils.send reports.
 */
package com.lidroid.xutils.exception;

/**
 * Carries no status code, unlike xUtils 2's getExceptionCode.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
