/*
 * Runnable that turns incoming packet text into a message off the receiving thread. MessageParser
 * parses it by fid, and a non-null result is dispatched through the owning handler's
 * BusinessDispatcher.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.net.exception.PacketParseException;
import com.mivinex.lvban.common.tcpt.net.object.BasicMessage;
import com.mivinex.lvban.common.tcpt.net.protocol.MessageParser;

class PacketParseTask implements Runnable {
    final DefaultPacketHandler handler;
    final short fid;
    final String packetJson;
    PacketParseTask(final DefaultPacketHandler handler, short fid, String packetJson) {
        this.handler = handler;
        this.fid = fid;
        this.packetJson = packetJson;
    }

    @Override
    public void run() {
        BasicMessage message = null;

        try {
            message = MessageParser.parse(fid, packetJson);

        } catch (PacketParseException e) {
            e.printStackTrace();

        }

        // dispatch object.
        if (message != null) {
            handler.netContext.dispatch(message);
        }
    }
}
