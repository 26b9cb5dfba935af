/*
 * Matches a zero byte at the given index, which MessageDecoder uses to find where each frame ends.
 */
package com.mivinex.lvban.common.tcpt.net.protocol;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBufferIndexFinder;

/**0字节查找器
 */
final class ZeroByteFinder implements ChannelBufferIndexFinder {
	@Override
	public final boolean find(ChannelBuffer buffer, int index) {
		return buffer.getByte(index) == 0;
	}
}
