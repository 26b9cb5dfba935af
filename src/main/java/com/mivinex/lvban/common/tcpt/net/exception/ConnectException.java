/*
 * Checked exception for connection failures, built from either a message string or a wrapped
 * cause.
 */
package com.mivinex.lvban.common.tcpt.net.exception;

public class ConnectException extends Exception {
	
	/**
	 *连接异常 
	 */
	private static final long serialVersionUID = -6891851120155651718L;

	public ConnectException(String msg) {
		super(msg);
	}

	public ConnectException(Throwable cause) {
		super(cause);
	}

}
