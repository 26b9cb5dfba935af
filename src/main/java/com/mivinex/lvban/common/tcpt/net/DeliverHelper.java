/*
 * Sends an outgoing packet and registers it for resend and timeout tracking. When the network is
 * available and the client has started, deliver stores the packet in both PendingRegistry maps and
 * writes it through the ClientService sender, queuing a NetworkCheckTask if there is no sender
 * yet. A send failure is printed and the packet stays registered for resend. Otherwise the chat
 * listener, if set, gets a connection error. The returned id is the registry key.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionTypeE;
import com.mivinex.lvban.common.tcpt.net.object.PacketHolder;

public final class DeliverHelper {

    // deliver packet,return packet identification.
    public long deliver(Packet packet, boolean flagSign) {

        // check packet first.
        long packetId = packet.getHead().getPID();
        // An id of 0 means unassigned; a packet sent at millisecond t gets PID = TMS = t.
        if (packetId == 0) {
            packetId = System.currentTimeMillis();
            packet.getHead().setPID(packetId);
            packet.getHead().setTMS(packetId);
        }

        boolean isNetworkAvailable = TravelerClient.isNetworkAvailable();

        if (isNetworkAvailable && TravelerClient.startedSuccess.get()) {

            // store packet for resend.
            TravelerClient.reconnectNow.compareAndSet(false, true);

            PacketHolder holder = new PacketHolder();
            // The holder time is the store time, not the packet id; PendingRegistry measures its
            // 10 s resend and 30 s timeout windows from it.
            holder.setPacketId(System.currentTimeMillis());
            holder.setPacket(packet);

            PendingRegistry.addRequest(packetId, holder);
            PendingRegistry.addResend(packetId, holder);

            try {

                PacketWriter sender = getSender();
                if (sender != null) {
                    sender.send(packet);
                } else {
                    Logger.warn("NET", "DeliverHelper-deliver, deliver is null.");
                    // deliver is null, then restart.
                    TaskExecutor.execute(new NetworkCheckTask(this));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            Logger.warn("NET", "DeliverHelper-deliver, network is unactive.");

            if (TravelerClient.chatMessageListener != null) {
                // No network gets one message; network up but client not started gets the other.
                if (!isNetworkAvailable) {
                    TravelerClient.chatMessageListener.onError(new ExceptionMessage(packet.getHead().getFID(), packetId,
                            ExceptionTypeE.NET_CONNECT_EXCEPT, "网络好像有点问题"));
                } else {
                    TravelerClient.chatMessageListener.onError(new ExceptionMessage(packet.getHead().getFID(), packetId,
                            ExceptionTypeE.NET_CONNECT_EXCEPT, "正在连接服务器，请稍候"));
                }
            }
        }

        return packetId;
    }

    PacketWriter getSender() {

        if (ClientService.getInstance() == null) {
            return null;
        } else {
            return ClientService.getInstance().getSender();
        }
    }
}
