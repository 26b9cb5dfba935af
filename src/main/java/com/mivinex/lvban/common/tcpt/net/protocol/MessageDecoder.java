/*
 * Splits the incoming stream into zero-terminated frames for Netty's FrameDecoder. A frame whose
 * first byte is 11 becomes a keep-alive with empty text; any other frame is decoded as UTF-8.
 */
package com.mivinex.lvban.common.tcpt.net.protocol;

import com.mivinex.lvban.common.tcpt.util.Utf8Holder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBufferIndexFinder;
import org.jboss.netty.channel.ChannelHandlerContext;

/**消息解码器
 * */
public class MessageDecoder extends org.jboss.netty.handler.codec.frame.FrameDecoder {
	public static final ChannelBufferIndexFinder zeroByteFinder = new ZeroByteFinder();

	@Override
	protected Object decode(ChannelHandlerContext ctx, org.jboss.netty.channel.Channel channel, ChannelBuffer buffer) {

		ProtocolMessage message = null;

		// 获取上次读取的缓存的数据
		ChannelBuffer cumulation = buffer.duplicate();
		if (cumulation.readableBytes() < 2) {
			return null; // 小于两个字节时什么也不做，等新消息来了之后再处理
		} else {
			// The count excludes the zero, which stays unread. For a b c 0 x it is 3, so abc is
			// read and a later call finds the zero first and skips it. A lone trailing zero waits
			// for more bytes because of the two-byte check.
			int packetEnd = cumulation.bytesBefore(zeroByteFinder);
			if (packetEnd == -1) {
				return null;// 一个网络包都没有收全，先缓存上累积的网络数据，返回null。
			}
			if (packetEnd == 0) {
				buffer.skipBytes(1);
			} else {
				int messageLength = packetEnd;
				ChannelBuffer messageBuff = buffer.readBytes(messageLength);

				if (11 == messageBuff.getByte(0)) {
					message = new ProtocolMessage(MessageTypeE.KEEP_LIVE_MSG, "");
				} else {
					message = new ProtocolMessage(MessageTypeE.ORDINARY_MSG, messageBuff.toString(Utf8Holder.utf8));
				}
			}
		}

		return message;
	}
}
