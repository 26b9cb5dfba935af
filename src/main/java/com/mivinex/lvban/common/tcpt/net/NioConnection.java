/*
 * Netty 3 client connection to the host and port read from a ServerConfig. connect installs the
 * pipeline, blocks until the attempt ends, and on success saves a new NioSession wrapping this
 * connection in SessionManager. deliver writes a packet's JSON string on a TaskExecutor thread,
 * while send writes an object on the caller's thread; both serialize on this object's lock. close
 * shuts the channel, releases the Netty thread pools and nulls the fields, so connect cannot run
 * again afterwards.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import com.mivinex.lvban.common.tcpt.net.exception.ConnectException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * netty connection implement.
 */
class NioConnection implements Connection {

    static {
        // Set when the class is loaded, before any socket is made, so name lookups and connects
        // favor IPv4.
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Addresses", "false");
    }

    private int port = 0;
    private String host = null;
    private org.jboss.netty.channel.ChannelFuture channel = null;
    private org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory socketFactory = null;
    private org.jboss.netty.bootstrap.ClientBootstrap bootstrap = null;

    public NioConnection(ServerConfig config) {

        Logger.verbose("NET", "NIOConnection-NIOConnection");

        this.host = config.getHost();
        this.port = config.getPort();
        // Two cached pools back the Netty boss and worker threads; they are released only in
        // close.
        this.socketFactory = new org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
        this.bootstrap = new org.jboss.netty.bootstrap.ClientBootstrap(socketFactory);
    }

    synchronized void writePacket(Packet packet) throws TimeoutException, IOException {

        if (packet == null) {
            throw new IllegalArgumentException();
        } else {

            String strPacket = packet.getJsonString();

            writeObject(strPacket);

        }
    }

    private synchronized void writeObject(Object message) throws TimeoutException, IOException {

        Logger.verbose("NET", "NIOConnection-write, message is : " + message);
        // A null channel (before connect or after close) or a null message makes the write a
        // silent no-op.
        if (channel != null && message != null) {

            long startInterval = System.currentTimeMillis();

            if (!channel.getChannel().isWritable()) {
                Logger.warn("NET", "NIOConnection-write, cann't write. channel closed : " + channel.getChannel().isConnected());
            }

            // write the message to the channel.
            channel.getChannel().write(message);

            long endInterval = System.currentTimeMillis();
            Logger.verbose("NET", "NIOConnection-write, spend time : " + (endInterval - startInterval));
        }
    }

    @Override
    public synchronized void deliver(Packet packet) {

        Logger.verbose("NET", "NIOConnection-deliver");
        // Queues the write so the caller does not block; timeout and I/O errors are printed by
        // NioWriteTask.
        TaskExecutor.execute(new NioWriteTask(this, packet));

    }


    @Override
    public synchronized void send(Object message) {

        Logger.verbose("NET", "NIOConnection-deliver.");

        try {

            writeObject(message);

        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(SimpleChannelHandler chFactory, org.jboss.netty.handler.codec.frame.FrameDecoder encoder, org.jboss.netty.handler.codec.oneone.OneToOneEncoder decoder) throws ConnectException {

        long start = System.currentTimeMillis();

        // Pipeline and options must be set before bootstrap.connect, since Netty builds each
        // channel's pipeline from them at connect time.
        bootstrap.setPipelineFactory(new ProtocolPipelineFactory(chFactory, encoder, decoder));

        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);

        Logger.info("NET", "NIOConnection-connect, host : " + host + ", port : " + port);
        channel = bootstrap.connect(new InetSocketAddress(host, port));
        // Blocks the caller until the connect attempt completes or fails; interrupts do not end
        // the wait.
        channel.awaitUninterruptibly();
        if (!channel.isSuccess()) {
            Logger.warn("NET", "mFuture cann't write.");
            throw new ConnectException("socket connection error.");
        }

        // The session is saved only after a successful connect and replaces whatever session
        // SessionManager held.
        Session session = new NioSession(this);
        session.setConnected(true);
        session.setLastAccessTime(System.currentTimeMillis());

        SessionManager.getInstance().saveSession(session);

        long end = System.currentTimeMillis();

        Logger.verbose("NET", "NIOConnection-connect, Interval is : " + (end - start));

    }

    @Override
    public boolean isConnected() {

        if (channel == null) {
            return false;
        }

        return channel.isSuccess() && channel.getChannel().isConnected();
    }

    public void close() {

        Logger.info("NET", "NIOConnection : close");

        try {
            // Closes the channel first, then frees the pools; the finally block clears the fields
            // even if a step throws.
            channel.getChannel().close().awaitUninterruptibly();

            socketFactory.releaseExternalResources();
            bootstrap.releaseExternalResources();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            channel = null;
            socketFactory = null;
            bootstrap = null;
        }
    }
}
