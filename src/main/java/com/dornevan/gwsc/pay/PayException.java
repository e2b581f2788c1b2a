package com.dornevan.gwsc.pay;

public class PayException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The constructor is package-private, so only classes in com.dornevan.gwsc.pay can throw this
	 * exception.
	 */
	PayException(String message) {
		super(message);
	}
}
