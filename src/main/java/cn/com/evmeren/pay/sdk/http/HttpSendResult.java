/*
 * Carries the outcome of an HTTP send as an int status and the response body text.
 */
package cn.com.evmeren.pay.sdk.http;

import java.io.Serializable;

public class HttpSendResult implements Serializable {
	private static final long serialVersionUID = 3612208038316088287L;
	/**
	 * Stays -1 until setStatus is called, so -1 means no status was recorded.
	 */
	private int status = -1;
	private String responseBody;

	public String getResponseBody() {
		return responseBody;
	}

	public int getStatus() {
		return status;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
