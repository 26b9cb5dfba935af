/*
 * Sends a packet through a Connection after checking that the current session is connected; a null
 * packet is ignored.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.net.exception.ConnectException;
import com.mivinex.lvban.common.tcpt.net.exception.PacketException;

public class PacketWriter {

    @SuppressWarnings("unused")
    private Connection connection;

    public PacketWriter(Connection connection) {

        this.connection = connection;
    }

    public void send(Packet packet) throws ConnectException {
        if (packet != null) {

            // Throws ConnectException when the session reports disconnected, before any id is
            // stamped; getSession must not return null here.
            if (!SessionManager.getInstance().getSession().isConnected()) {
                ConnectException ex = new ConnectException("connection exception.");
                throw ex;
            }

            // Unlike DeliverHelper, any non-positive PID counts as unassigned and gets the current
            // time as both PID and TMS.
            if (packet.getHead().getPID() <= 0) {

                long startTime = System.currentTimeMillis();

                packet.getHead().setPID(startTime);
                packet.getHead().setTMS(startTime);
            }
            try {

                connection.deliver(packet);

            } catch (PacketException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
