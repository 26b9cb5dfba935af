/*
 * Holds the single process-wide client that opens the TCP connection and exposes the PacketWriter
 * used to send packets. initConnection stores the connection and its pipeline handlers, then
 * connect asks the connection to connect with them and builds a PacketWriter only on success. A
 * failure is printed and swallowed, so getSender keeps returning the writer from any earlier
 * successful connect, or null. close closes the current session through SessionManager and drops
 * the shared instance, so the next getInstance call creates a fresh one with no writer.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;

import org.jboss.netty.channel.SimpleChannelHandler;

class ClientService {
    private static ClientService instance = null;
    private SimpleChannelHandler channelFactory = null;
    private org.jboss.netty.handler.codec.frame.FrameDecoder encoder = null;
    private org.jboss.netty.handler.codec.oneone.OneToOneEncoder decoder = null;
    private Connection connection = null;
    private PacketWriter sender = null;

    private ClientService() {

    }

    public final static ClientService getInstance() {
        // Creation is locked on the class so concurrent first calls share one instance.
        synchronized (ClientService.class) {
            if (instance == null) {
                instance = new ClientService();
            }
        }
        return instance;
    }

    private void setConnection(Connection connection) {
        this.connection = connection;
    }

    private synchronized void connect() throws Exception {
        try {
            this.connection.connect(channelFactory, encoder, decoder);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("socket connection error.");
        }
        sender = new PacketWriter(this.connection);
    }

    public void initConnection(Connection connection, SimpleChannelHandler channelFactory, org.jboss.netty.handler.codec.frame.FrameDecoder encoder, org.jboss.netty.handler.codec.oneone.OneToOneEncoder decoder) {
        Logger.info("NET", "ClientService-initConnection.");
        this.connection = connection;
        this.channelFactory = channelFactory;
        this.encoder = encoder;
        this.decoder = decoder;

        try {
            connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void close() {
        Logger.info("NET", "ClientService-close.");
        if (instance != null) {

            Session session = SessionManager.getInstance().getSession();
            SessionManager.getInstance().removeSession(session);

            instance.setConnection(null);
        }

        instance = null;
    }


    public PacketWriter getSender() {
        return sender;
    }


}
