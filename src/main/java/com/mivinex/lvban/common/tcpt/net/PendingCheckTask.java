package com.mivinex.lvban.common.tcpt.net;

import java.util.TimerTask;

/**
 * Pending data check class. Check to send packet and response packet.
 */
class PendingCheckTask extends TimerTask {

    /**
     * On each one-second tick, resends run before the timeout check.
     */
    @Override
    public void run() {

        // resend.
        PendingRegistry.resendTimedOut();

        // timeout.
        PendingRegistry.checkTimeouts();
    }
}
