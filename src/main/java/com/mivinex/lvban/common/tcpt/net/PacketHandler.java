package com.mivinex.lvban.common.tcpt.net;

/**
 * Packet handler interface.
 */
public interface PacketHandler {

    /**
     * handle receiving packet.
     *
     * @param strPacket
     */
    void handle(short fid, String strPacket);
}
