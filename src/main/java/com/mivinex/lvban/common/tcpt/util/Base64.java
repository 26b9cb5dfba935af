package com.mivinex.lvban.common.tcpt.util;

import java.util.Arrays;

/**
 * Base64 编解码 (标准字母表), 供 Base64Serializer 与 Base64OutputStream 使用.
 */
public final class Base64 {
	/** 选项: 编码 (否则为解码) */
	public static final int ENCODE = 1;
	/** 选项: 每 76 个字符换行 */
	public static final int DO_BREAK_LINES = 8;

	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	/** 解码表: 0..63 为字符的值, -1 为 '=', -5 为空白, -9 为非法字符 */
	private static final byte[] DECODABET = new byte[128];

	static {
		Arrays.fill(DECODABET, (byte) -9);
		DECODABET[' '] = DECODABET['\t'] = DECODABET['\n'] = DECODABET['\r'] = -5;
		DECODABET['='] = -1;
		for (int i = 0; i < ALPHABET.length; i++) {
			DECODABET[ALPHABET[i]] = (byte) i;
		}
	}

	private Base64() {
	}

	public static byte[] getDecodeTable(int options) {
		return DECODABET;
	}

	/** 把 threeBytes 的前 numSigBytes 个字节编码成 4 个字符放进 b4, 不足三个字节时以 '=' 补齐 */
	public static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
		int n = 0;
		for (int i = 0; i < 3; i++) {
			n = (n << 8) | (i < numSigBytes ? threeBytes[i] & 0xff : 0);
		}
		for (int i = 0; i < 4; i++) {
			b4[i] = i <= numSigBytes ? ALPHABET[(n >>> (18 - 6 * i)) & 0x3f] : (byte) '=';
		}
		return b4;
	}

	/** 把 source 中的 4 个字符解码写入 destination, 返回写入的字节数 */
	public static int decode4to3(byte[] source, int srcOffset, byte[] destination, int destOffset, int options) {
		int n = 0;
		int len = 3;
		for (int i = 0; i < 4; i++) {
			byte b = source[srcOffset + i];
			if (b == '=') {
				len = Math.min(len, i - 1);
			} else {
				n |= DECODABET[b & 0x7f] << (18 - 6 * i);
			}
		}
		for (int i = 0; i < len; i++) {
			destination[destOffset + i] = (byte) (n >>> (16 - 8 * i));
		}
		return len;
	}

	public static byte[] encode(byte[] source) {
		byte[] out = new byte[(source.length + 2) / 3 * 4];
		byte[] three = new byte[3];
		byte[] four = new byte[4];
		for (int i = 0; i < source.length; i += 3) {
			int n = Math.min(3, source.length - i);
			System.arraycopy(source, i, three, 0, n);
			System.arraycopy(encode3to4(four, three, n, ENCODE), 0, out, i / 3 * 4, 4);
		}
		return out;
	}

	/** 解码, 跳过空白 */
	public static byte[] decode(byte[] source) {
		byte[] out = new byte[source.length / 4 * 3 + 3];
		byte[] four = new byte[4];
		int len = 0;
		int pos = 0;
		for (byte b : source) {
			if (DECODABET[b & 0x7f] > -5) {
				four[pos++] = b;
				if (pos == 4) {
					len += decode4to3(four, 0, out, len, 0);
					pos = 0;
				}
			}
		}
		return Arrays.copyOf(out, len);
	}
}
