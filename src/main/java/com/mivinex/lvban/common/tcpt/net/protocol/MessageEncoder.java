package com.mivinex.lvban.common.tcpt.net.protocol;

import org.jboss.netty.b.d;
import org.jboss.netty.b.q;

public final class MessageEncoder extends org.jboss.netty.c.a.b.a_2 {

    private static final d prefixBuffer = q.a(new byte[]{-80, 0});
    private static final d nullTerminatorBuffer = q.a(new byte[]{0x00});

    @Override
    protected Object a(org.jboss.netty.channel.q ctx, org.jboss.netty.channel.f channel, Object msg) {
        Object encodeMessage = null;

        if (msg instanceof String) {
            d msgBuffer = q.a(((String) msg).getBytes());
            encodeMessage = msgBuffer;
            // 进行有效性判断，不能为空，且消息必须以0x00结束
            final int readable = msgBuffer.d();
            if (readable < 1) {
                encodeMessage = null;
            } else {
                if (msgBuffer.m(readable - 1) != 0x00) {
                    encodeMessage = q.a(new d[]{msgBuffer, nullTerminatorBuffer});
                }
            }
        } else if (msg instanceof Integer) {
            if (((Integer) msg) == 0xB0) {
                encodeMessage = prefixBuffer;
            } else {
                d dataBuffer = q.a();
                dataBuffer.h((Integer) msg);
                encodeMessage = dataBuffer;
            }
        } else {
            encodeMessage = msg;
        }
        return encodeMessage;
    }
}
