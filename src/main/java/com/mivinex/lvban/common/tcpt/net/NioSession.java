/*
 * Session tied to one NioConnection. It reports connected only while its own flag is set and the
 * connection's channel is still connected. close closes the connection once and drops it, so later
 * close calls do nothing and isConnected returns false.
 */
package com.mivinex.lvban.common.tcpt.net;

import java.util.HashMap;

/**
 * Session for Netty.
 */
public class NioSession implements Session {
    public NioConnection connection = null;

    private HashMap<String, Object> attributes = null;
    private boolean connected = false;
    private long lastAccessTime = 0;

    public NioSession(NioConnection connection) {
        this.connection = connection;
        attributes = new HashMap<String, Object>();
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    @Override
    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public boolean isConnected() {
        return connected && connection != null && connection.isConnected();
    }
}
