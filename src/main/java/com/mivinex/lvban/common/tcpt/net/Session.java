/*
 * Contract for a connection session: close, last-access time and connected state.
 */
package com.mivinex.lvban.common.tcpt.net;

/**
 * tcp connection session interface.
 */
public interface Session {

    void close();

    void setLastAccessTime(long timeMillis);

    void setConnected(boolean connected);

    boolean isConnected();
}
