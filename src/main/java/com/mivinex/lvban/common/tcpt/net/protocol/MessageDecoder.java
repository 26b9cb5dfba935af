package com.mivinex.lvban.common.tcpt.net.protocol;

import com.mivinex.lvban.common.tcpt.util.Utf8Holder;

import org.jboss.netty.b.d;
import org.jboss.netty.b.f;
import org.jboss.netty.channel.q;

/**消息解码器
 * */
public class MessageDecoder extends org.jboss.netty.c.a.a.a_2 {
	public static final f zeroByteFinder = new ZeroByteFinder();

	@Override
	protected Object a(q ctx, org.jboss.netty.channel.f channel, d buffer) {

		ProtocolMessage message = null;

		// 获取上次读取的缓存的数据
		d cumulation = buffer.k();
		if (cumulation.d() < 2) {
			return null; // 小于两个字节时什么也不做，等新消息来了之后再处理
		} else {
			int packetEnd = cumulation.a(zeroByteFinder);
			if (packetEnd == -1) {
				return null;// 一个网络包都没有收全，先缓存上累积的网络数据，返回null。
			}
			if (packetEnd == 0) {
				buffer.g(1);
			} else {
				int messageLength = packetEnd;
				d messageBuff = buffer.f(messageLength);

				if (11 == messageBuff.m(0)) {
					message = new ProtocolMessage(MessageTypeE.KEEP_LIVE_MSG, "");
				} else {
					message = new ProtocolMessage(MessageTypeE.ORDINARY_MSG, messageBuff.a(Utf8Holder.utf8));
				}
			}
		}

		return message;
	}
}
