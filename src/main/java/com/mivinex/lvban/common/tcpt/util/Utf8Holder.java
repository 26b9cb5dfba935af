/*
 * Shared UTF-8 Charset constant, so callers need not look the charset up by name.
 */
package com.mivinex.lvban.common.tcpt.util;

import java.nio.charset.Charset;

public class Utf8Holder {
	public static final Charset utf8 = Charset.forName("UTF-8");
}
