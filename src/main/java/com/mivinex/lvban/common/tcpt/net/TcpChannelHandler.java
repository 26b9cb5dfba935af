/*
 * Last handler in the pipeline. On connect it waits for the session and sends a login packet with
 * the server SID. On each decoded message it answers heartbeats, acknowledges and de-duplicates
 * messages carrying an RPID, and turns a failed FID 1545 reply into a session-expired callback. It
 * passes all other messages to the packet handler, and it reports closes and connect failures
 * through TaskExecutor tasks.
 */
package com.mivinex.lvban.common.tcpt.net;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.WriteCompletionEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.tcpt.net.protocol.FieldParser;
import com.mivinex.lvban.common.tcpt.net.protocol.ProtocolMessage;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;

/**
 * <p>
 * 类说明: 接收逻辑处理类，用于接收服务端处理后的结果数据，并监听连接的断开动作
 * </p>
 * 
 */

public class TcpChannelHandler extends SimpleChannelHandler {

	private PacketHandler messageListener = null;
	/**
	 * Package-private so the queued task classes can reach the listener.
	 */
	ConnectionListener connectionCallback = null;
	/** 处理过的消息RPID列表。 */
	private ConcurrentHashMap<Long, Byte> receivedPacketIds = new ConcurrentHashMap<Long, Byte>();

	/**
	 * Both are set only in channelConnected, and processMessage uses them to send replies.
	 */
	private Connection connection = null;
	private NioSession connectionState = null;

	public TcpChannelHandler(PacketHandler listener,
			ConnectionListener connectionCallback) {
		super();
		this.messageListener = listener;
		this.connectionCallback = connectionCallback;
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		Logger.d("NET","TcpChannelHandler-exceptionCaught, cause : "
				+ e.getCause());
		e.getCause().printStackTrace();
		// Closing the channel fires channelClosed, which then reports the connection destroyed.
		ctx.getChannel().close();
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)  {
		processMessage(ctx, e);
	}

	@Override
	public void writeComplete(ChannelHandlerContext ctx, WriteCompletionEvent e) throws Exception {

		Logger.verbose("NET","TcpChannelHandler-writeComplete.");
		super.writeComplete(ctx, e);

	}

	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {

		Logger.info("NET","TcpChannelHandler-channelClosed, cause : "
				+ e.getValue());
		super.channelClosed(ctx, e);

		TaskExecutor.execute(new ChannelClosedTask(this));
	}

	public void processMessage(ChannelHandlerContext ctx, MessageEvent e) {

		// The decoder ahead in the pipeline must emit ProtocolMessage objects; anything else fails
		// this cast.
		ProtocolMessage message = (ProtocolMessage) e.getMessage();
		Logger.verbose("NET","TcpChannelHandler-processMessage, type: "
				+ message.getType() + ", content: " + message.getContent());

		switch (message.getType()) {
		case KEEP_LIVE_MSG:
			// 回应心跳并记录最近活动时间
			connection.send(176);
			connectionState.setLastAccessTime(System.currentTimeMillis());
			break;
		case ORDINARY_MSG:
			String packetData = message.getContent();
			long rpid = FieldParser.parseRpid(packetData);
			if (rpid > 0) {
				// 并非所有消息都有RPID字段. 有RPID的消息先回执, 重复的消息不再处理.
				String ackNote = String.format("{\"RPID\":%s}", rpid);
				connection.send(ackNote);
				// Checked after the ack is sent, so a resent duplicate is confirmed again but not
				// handled twice; for example, RPID 42 arriving twice is acked twice and passed on
				// once.
				if (receivedPacketIds.get(rpid) != null) {
					break;
				}
				// IDs are never removed, so de-duplication holds for the life of this handler.
				receivedPacketIds.put(rpid, (byte) 0);
			}
			short fid = FieldParser.parseFid(packetData);
			// FID 1545 replies stop here: a zero RC is swallowed and a nonzero one queues
			// ReloginTask.
			if (fid == 1545) {
				int rc = FieldParser.parseRc(packetData);
				if (rc != 0)
					TaskExecutor.execute(new ReloginTask(this));
				break;
			}
			// everything passed. call listener.
			messageListener.handle(fid, packetData);
			break;

		default:
			break;
		}
	}

	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelConnected(ctx, e);

		Logger.verbose("NET","TcpChannelHandler-channelConnected, start.");
		connectionState = (NioSession) SessionManager.getInstance()
				.getSession();
		int count = 0;
		// Polls for the session every 100 ms. count reaches 100 on the hundredth pass and breaks
		// before sleeping, so the wait is at most 99 sleeps, about 10 seconds.
		while (null == connectionState) {
			count++;
			if (count == 100) {
				break;
			}
			Thread.sleep(100);
			connectionState = (NioSession) SessionManager.getInstance()
					.getSession();
		}
		connection = connectionState.connection;
		if (null == connection) {
			Logger.d("NET","TcpChannelHandler-channelConnected, connection is null.");
			TaskExecutor.execute(new ChannelConnectFailedTask(this));
		} else {
			// The SID comes from the shared server config, so TravelerClient.serverInfo must be
			// set before the channel connects.
			String loginPacket = String
					.format("{\"FID\":1544,\"SID\":\"%s\"}", TravelerClient.serverInfo.getSid());
			connection.send(loginPacket);
		}
	}

	@Override
	public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {

		Logger.verbose("NET","TcpChannelHandler-writeRequested");
		super.writeRequested(ctx, e);
	}
}
