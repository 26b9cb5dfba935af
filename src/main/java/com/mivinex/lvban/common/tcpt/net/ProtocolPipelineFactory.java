/*
 * Builds a Netty pipeline of frame decoder, encoder and business handler. Every pipeline it
 * returns reuses the same three instances passed to the constructor.
 */
package com.mivinex.lvban.common.tcpt.net;

import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

public class ProtocolPipelineFactory implements ChannelPipelineFactory {

	/** 协议解码器 **/
	private org.jboss.netty.handler.codec.frame.FrameDecoder decoder = null;

	/** 管道消息处理类 **/
	private SimpleChannelHandler handler = null;

	/** 协议编码器 **/
	private org.jboss.netty.handler.codec.oneone.OneToOneEncoder encoder = null;

	/**
	 * 构造函数
	 * @param handler 消息处理
	 * @param decoder 协议解码器
	 * @param encoder 协议编码期
	 */
	public ProtocolPipelineFactory(SimpleChannelHandler handler, org.jboss.netty.handler.codec.frame.FrameDecoder decoder,
			org.jboss.netty.handler.codec.oneone.OneToOneEncoder encoder) {
		this.decoder = decoder;
		this.handler = handler;
		this.encoder = encoder;
	}

	@Override
	public ChannelPipeline getPipeline() {
		ChannelPipeline pipeline = Channels.pipeline();

		// Inbound events flow first to last and outbound events last to first, so reads pass the
		// decoder before the handler, and the handler's writes pass the encoder.
		pipeline.addLast("decoder", this.decoder);
		pipeline.addLast("encoder", encoder);
		pipeline.addLast("handler", handler);

		return pipeline;
	}
}
