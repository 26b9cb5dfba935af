package com.mivinex.lvban.common.net;

/**
 * Turns a raw response body into the String handed to the listener; the decoding is up to the
 * implementation.
 */
public interface StringParser
{
	String parse(byte[] bytes);
}
