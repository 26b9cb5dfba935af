/*
 * Checked exception for network failures, created from either a message string or a wrapped cause.
 */
package com.mivinex.lvban.common.tcpt.net.exception;

/**
 * 网络异常
 * 
 * 
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = -6891851120155651718L;

	public NetworkException(String msg) {
		super(msg);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
