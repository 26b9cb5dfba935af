/*
 * Checked exception for OAuth failures that can carry a numeric status code alongside the usual
 * message and cause. The status stays -1 when a constructor without a status argument is used, and
 * setStatusCode can change it later. OAuthDialog passes 0 when a redirect reports an error but no
 * code.
 */
package com.mivinex.lvban.common.sns;

public class OAuthException extends Exception {

	private static final long serialVersionUID = 475022994858770424L;
	
	private int statusCode = -1;

	public OAuthException() {
		super();
	}

	public OAuthException(int statusCode) {
		super();
		this.statusCode = statusCode;
	}

	public OAuthException(Exception cause) {
		super(cause);
	}

	public OAuthException(String message) {
		super(message);
	}

	public OAuthException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public OAuthException(String message, Exception cause) {
		super(message, cause);
	}

	public OAuthException(String message, Exception cause, int statusCode) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public OAuthException(String message, Throwable cause) {
		super(message, cause);
	}

	public OAuthException(Throwable cause) {
		super(cause);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
