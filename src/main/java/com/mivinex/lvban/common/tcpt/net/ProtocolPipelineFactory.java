package com.mivinex.lvban.common.tcpt.net;

import org.jboss.netty.channel.ar;
import org.jboss.netty.channel.r;
import org.jboss.netty.channel.s;
import org.jboss.netty.channel.w;

public class ProtocolPipelineFactory implements s {

	/** 协议解码器 **/
	private org.jboss.netty.c.a.a.a_2 decoder = null;

	/** 管道消息处理类 **/
	private ar handler = null;

	/** 协议编码器 **/
	private org.jboss.netty.c.a.b.a_2 encoder = null;

	/**
	 * 构造函数
	 * @param handler 消息处理
	 * @param decoder 协议解码器
	 * @param encoder 协议编码期
	 */
	public ProtocolPipelineFactory(ar handler, org.jboss.netty.c.a.a.a_2 decoder,
			org.jboss.netty.c.a.b.a_2 encoder) {
		this.decoder = decoder;
		this.handler = handler;
		this.encoder = encoder;
	}

	@Override
	public r a() {
		r pipeline = w.a();

		pipeline.a("decoder", this.decoder);
		pipeline.a("encoder", encoder);
		pipeline.a("handler", handler);

		return pipeline;
	}
}
