/*
 * Tracks sent packets until they are answered or expire, in two maps keyed by packet id:
 * pendingRequests for timeout reporting and pendingResends for one retry. A daemon Timer started
 * when the class loads runs PendingCheckTask every second, which calls resendTimedOut and then
 * checkTimeouts. Both scans age an entry by its holder's stored time, not by the packet id.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionTypeE;
import com.mivinex.lvban.common.tcpt.net.object.PacketHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request and Response Object Register Class.
 */
public class PendingRegistry {

    private static ConcurrentHashMap<Long, PacketHolder> pendingRequests = null;
    private static ConcurrentHashMap<Long, PacketHolder> pendingResends = null;

    private static Timer timer = null;

    static {
        synchronized (PendingRegistry.class) {
            if (pendingRequests == null) {
                pendingRequests = new ConcurrentHashMap<Long, PacketHolder>();
            }

            if (pendingResends == null) {
                pendingResends = new ConcurrentHashMap<Long, PacketHolder>();
            }

            if (timer == null) {
                timer = new Timer(true);
                // The first run is immediate, then every 1000 ms; the daemon timer does not keep
                // the JVM alive.
                timer.schedule(new PendingCheckTask(), new Date(), 1000L);
            }
        }
    }

    public final static void addRequest(long packetId, PacketHolder packet) {
        pendingRequests.put(packetId, packet);
    }

    public final static boolean removeRequest(long packetId) {
        synchronized (PendingRegistry.class) {
            return pendingRequests.remove(packetId) == null ? false : true;
        }
    }

    public final static void addResend(long packetId, PacketHolder packet) {
        pendingResends.put(packetId, packet);
    }

    public final static boolean removeResend(long packetId) {
        synchronized (PendingRegistry.class) {
            return pendingResends.remove(packetId) == null ? false : true;
        }
    }


    /**
     * check request timeout, report message timeout exception if packet
     * timeout.
     */
    static void checkTimeouts() {

        if (pendingRequests == null || pendingRequests.size() <= 0) {
            return;
        }

        // Removing entries while iterating is allowed here because a ConcurrentHashMap iterator is
        // weakly consistent and never throws ConcurrentModificationException.
        Iterator<Entry<Long, PacketHolder>> iterator = pendingRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Long, PacketHolder> entry = iterator.next();

            Long key = entry.getKey();
            PacketHolder value = entry.getValue();
            long current = System.currentTimeMillis();

            // Reports each holder once: stored at t and checked at t+30001, it gets retry count 1
            // and a TIME_OUT_EXCEPT error, and the count of 1 blocks repeat reports.
            if (value != null && value.getRetryCount() != 1
                    && current - value.getPacketId() > 30000L) {
                try {

                    value.setRetryCount(1);
                    TravelerClient.chatMessageListener
                            .onError(
                                    new ExceptionMessage(value.getPacket().getHead().getFID(), key,
                                            ExceptionTypeE.TIME_OUT_EXCEPT, null));

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The key leaves pendingResends now but stays in pendingRequests for 60 s
                    // more, until a one-shot PendingRemoveTask on its own daemon Timer removes it.
                    removeResend(key);

                    // delay time to remove pending packet.
                    Timer timer = new Timer(true);
                    timer.schedule(new PendingRemoveTask(key), 60000L);
                }
            }
        }

    }

    /**
     * resend packet if packet timeout.
     */
    static void resendTimedOut() {

        if (pendingResends == null || pendingResends.size() <= 0) {
            return;
        }

        Iterator<Entry<Long, PacketHolder>> iterator = pendingResends.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Long, PacketHolder> entry = iterator.next();

            Long key = entry.getKey();
            PacketHolder value = entry.getValue();
            long current = System.currentTimeMillis();

            // After 10 s the packet goes through deliver again, which re-puts it in
            // pendingRequests with a fresh time and so restarts its 30 s timeout. The finally then
            // removes the key, including any holder deliver just stored under it, so this entry is
            // resent only once.
            if (value != null && current - value.getPacketId() > 10000L) {
                try {
                    new DeliverHelper().deliver(value.getPacket(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    removeResend(key);
                }
            }
        }
    }
}
