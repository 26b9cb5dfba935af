/*
 * Turns outgoing objects into channel buffers. Strings become zero-terminated byte frames, the
 * integer 0xB0 becomes a fixed two-byte prefix, other integers become four bytes, and anything
 * else passes through unchanged.
 */
package com.mivinex.lvban.common.tcpt.net.protocol;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public final class MessageEncoder extends org.jboss.netty.handler.codec.oneone.OneToOneEncoder {

    /**
     * Holds 0xB0 then 0x00, since -80 is 0xB0 as a signed byte.
     */
    private static final ChannelBuffer prefixBuffer = ChannelBuffers.wrappedBuffer(new byte[]{-80, 0});
    private static final ChannelBuffer nullTerminatorBuffer = ChannelBuffers.wrappedBuffer(new byte[]{0x00});

    @Override
    protected Object encode(org.jboss.netty.channel.ChannelHandlerContext ctx, org.jboss.netty.channel.Channel channel, Object msg) {
        Object encodeMessage = null;

        if (msg instanceof String) {
            // getBytes() with no argument uses the platform default charset; an empty string
            // encodes to null.
            ChannelBuffer msgBuffer = ChannelBuffers.wrappedBuffer(((String) msg).getBytes());
            encodeMessage = msgBuffer;
            // 进行有效性判断，不能为空，且消息必须以0x00结束
            final int readable = msgBuffer.readableBytes();
            if (readable < 1) {
                encodeMessage = null;
            } else {
                if (msgBuffer.getByte(readable - 1) != 0x00) {
                    // The terminator is appended only when the bytes do not already end in zero,
                    // so a pre-terminated string is not doubled.
                    encodeMessage = ChannelBuffers.wrappedBuffer(new ChannelBuffer[]{msgBuffer, nullTerminatorBuffer});
                }
            }
        } else if (msg instanceof Integer) {
            if (((Integer) msg) == 0xB0) {
                encodeMessage = prefixBuffer;
            } else {
                ChannelBuffer dataBuffer = ChannelBuffers.dynamicBuffer();
                // writeInt uses the buffer's default big-endian order, so 258 becomes 00 00 01 02.
                dataBuffer.writeInt((Integer) msg);
                encodeMessage = dataBuffer;
            }
        } else {
            encodeMessage = msg;
        }
        return encodeMessage;
    }
}
