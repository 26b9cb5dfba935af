/*
 * Plain holder for the server host, port and sid. NioConnection reads host and port once in its
 * constructor, so later changes do not affect an existing connection.
 */
package com.mivinex.lvban.common.tcpt.net;

/**
 * * Broker config bean.
 *
 */
public class ServerConfig {
    private String host;
    private int port;
    private String sid;

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        return "ServerConfig [host=" + host + ", port=" + port + ", sid=" + sid + "]";
    }

}
