package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.net.exception.ConnectException;
import com.mivinex.lvban.common.tcpt.net.exception.PacketException;

import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * Tcp Connection interface.
 */
public interface Connection {
    /**
     * 发送消息包
     *
     * @param packet 消息包。
     */
    void send(Object packet);

    /**
     * Hands a packet over for writing. NioConnection performs the write on a TaskExecutor task,
     * not on the caller's thread.
     */
    void deliver(Packet packet) throws PacketException;

    /**
     * 创建连接。
     *
     * @param chFactory
     * @param encoder
     * @param decoder
     * @throws ConnectException
     */
    void connect(SimpleChannelHandler chFactory, org.jboss.netty.handler.codec.frame.FrameDecoder encoder, org.jboss.netty.handler.codec.oneone.OneToOneEncoder decoder) throws ConnectException;

    /**
     * 获取当前连接状态。
     *
     * @return
     */
    boolean isConnected();

}
