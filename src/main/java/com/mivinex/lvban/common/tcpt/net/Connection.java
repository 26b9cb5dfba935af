package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.net.exception.ConnectException;

import org.jboss.netty.channel.ar;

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

    void deliver(Packet packet);

    /**
     * 创建连接。
     *
     * @param chFactory
     * @param encoder
     * @param decoder
     * @throws ConnectException
     */
    void connect(ar chFactory, org.jboss.netty.c.a.a.a_2 encoder, org.jboss.netty.c.a.b
            .a_2 decoder) throws ConnectException;

    /**
     * 获取当前连接状态。
     *
     * @return
     */
    boolean isConnected();

}
