/*
 * Runnable that writes one packet through NioConnection.writePacket on a TaskExecutor thread,
 * printing timeout and I/O errors; an IllegalArgumentException from a null packet is not caught
 * here.
 */
package com.mivinex.lvban.common.tcpt.net;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

class NioWriteTask implements Runnable {
    final NioConnection connection;
    final Packet packet;

    NioWriteTask(final NioConnection connection, Packet packet) {
        this.connection = connection;
        this.packet = packet;
    }

    @Override
    public void run() {
        try {

            connection.writePacket(packet);

        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
