/*
 * One-shot TimerTask that removes one packet id from PendingRegistry's pendingRequests when it
 * runs.
 */
package com.mivinex.lvban.common.tcpt.net;

import java.util.TimerTask;

/**
 * Auto pending packet remove task.
 */
class PendingRemoveTask extends TimerTask {

    private long packetId = 0l;

    public PendingRemoveTask(long packetId) {
        this.packetId = packetId;
    }

    @Override
    public void run() {

        PendingRegistry.removeRequest(packetId);
    }

}
