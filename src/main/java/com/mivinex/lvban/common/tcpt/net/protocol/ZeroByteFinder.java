package com.mivinex.lvban.common.tcpt.net.protocol;

import org.jboss.netty.b.d;
import org.jboss.netty.b.f;

/**0字节查找器
 */
final class ZeroByteFinder implements f {
	@Override
	public final boolean a(d buffer, int index) {
		return buffer.m(index) == 0;
	}
}
